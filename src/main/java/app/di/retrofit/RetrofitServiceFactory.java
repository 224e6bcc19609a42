/*
 * Builds an ApiService from a Retrofit provider. get() resolves the provider each time and passes
 * the value to newInstance, which calls the constructor directly.
 */
package app.di.retrofit;

import com.zalvara.android.repo.ApiService;
import dagger.internal.Factory;

import retrofit2.Retrofit;

import javax.inject.Provider;

public final class RetrofitServiceFactory implements Factory<ApiService> {
  private final Provider<Retrofit> retrofitProvider;

  public RetrofitServiceFactory(Provider<Retrofit> retrofitProvider) {
                this.retrofitProvider = retrofitProvider;
              }

  public static RetrofitServiceFactory create(Provider<Retrofit> retrofitProvider) {
                return new RetrofitServiceFactory(retrofitProvider);
              }

  public static ApiService newInstance(Retrofit retrofit) {
                return new ApiService(retrofit);
              }

  @Override
  public ApiService get() {
    // Returns a new ApiService on each call. The Retrofit instance is shared only if its provider
    // is scoped that way.
    return newInstance(retrofitProvider.get());
  }
}
