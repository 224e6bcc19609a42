/*
 * Turns a Retrofit instance into a LookupApiClient for Dagger; each get() fetches Retrofit from
 * the stored provider and wraps it in a new client.
 */
package app.search.lookup;

import dagger.internal.Factory;

import retrofit2.Retrofit;

import javax.inject.Provider;

public final class RetrofitServiceFactory implements Factory<LookupApiClient> {
  private final Provider<Retrofit> retrofitProvider;

  public RetrofitServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public LookupApiClient get() {
    return newInstance(retrofitProvider.get());
  }

  public static RetrofitServiceFactory create(Provider<Retrofit> retrofitProvider) {
    return new RetrofitServiceFactory(retrofitProvider);
  }

  /**
   * Expects a Retrofit that is already configured, since this factory sets nothing on it.
   */
  public static LookupApiClient newInstance(Retrofit retrofit) {
    return new LookupApiClient(retrofit);
  }
}
