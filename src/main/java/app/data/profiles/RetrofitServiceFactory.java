/*
 * Dagger factory that builds a new OnboardingProfileRepo on each get() from a Retrofit instance
 * and a provider of header maps. create() only stores the two providers, and nothing is built
 * until get(), which resolves Retrofit and forwards to newInstance().
 */
package app.data.profiles;

import java.util.Map;

import retrofit2.Retrofit;

import javax.inject.Provider;

public final class RetrofitServiceFactory implements dagger.internal.Factory<OnboardingProfileRepo> {
  private final Provider<Retrofit> retrofitProvider;

  /**
   * Never resolved in this class; only the provider object reaches the repository.
   */
  private final Provider<Map<String, String>> headersProvider;

  public RetrofitServiceFactory(
      Provider<Retrofit> retrofit, Provider<Map<String, String>> headers) {
      this.retrofitProvider = retrofit;
    this.headersProvider = headers;
  }

  @Override
  public OnboardingProfileRepo get() {
    // The headers provider itself is handed on, not its current value.
    return newInstance(retrofitProvider.get(), headersProvider);
  }

  public static RetrofitServiceFactory create(
      Provider<Retrofit> retrofit, Provider<Map<String, String>> headers) {
    return new RetrofitServiceFactory(retrofit, headers);
  }

  public static OnboardingProfileRepo newInstance(
      Retrofit retrofit, Provider<Map<String, String>> headers) {
    return new OnboardingProfileRepo(retrofit, headers);
  }
}
