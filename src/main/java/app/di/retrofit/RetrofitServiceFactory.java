package app.di.retrofit;

import dagger.internal.Factory;

import retrofit2.Retrofit;

import tz.a_2;

public final class RetrofitServiceFactory implements Factory<ApiService> {
  private final a_2<Retrofit> retrofitProvider;

  public RetrofitServiceFactory(a_2<Retrofit> retrofitProvider) {
                this.retrofitProvider = retrofitProvider;
              }

  public static RetrofitServiceFactory create(a_2<Retrofit> retrofitProvider) {
                return new RetrofitServiceFactory(retrofitProvider);
              }

  public static ApiService newInstance(Retrofit retrofit) {
                return new ApiService(retrofit);
              }

  @Override
  public ApiService get() {
    return newInstance(retrofitProvider.get());
  }
}
