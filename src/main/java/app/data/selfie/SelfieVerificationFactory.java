/*
 * Dagger factory that builds a VerificationRepository from a preference helper, a Retrofit-based
 * selfie verification client and a RogOverviewApi. create() just stores the three providers. Each
 * get() resolves them and hands the values to newInstance(), so a fresh repository is constructed
 * per call.
 */
package app.data.selfie;

import com.zalvara.android.data.network.selfie_verification.RetrofitSelfieVerificationClient;
import com.zalvara.android.data.preference.IPreferenceHelper;

import dagger.internal.Factory;

import rog.RogOverviewApi;

import javax.inject.Provider;

public final class SelfieVerificationFactory implements Factory<VerificationRepository> {
  private final Provider<IPreferenceHelper> preferenceHelperProvider;
  private final Provider<RetrofitSelfieVerificationClient> selfieClientProvider;
  private final Provider<RogOverviewApi> rogApiProvider;

  public SelfieVerificationFactory(
      Provider<IPreferenceHelper> preferenceHelperProvider,
      Provider<RetrofitSelfieVerificationClient> selfieClientProvider,
      Provider<RogOverviewApi> rogApiProvider) {
      this.preferenceHelperProvider = preferenceHelperProvider;
      this.selfieClientProvider = selfieClientProvider;
      this.rogApiProvider = rogApiProvider;
  }

  @Override
  public VerificationRepository get() {
    // Providers are resolved in parameter order: preferences, then the selfie client, then
    // RogOverviewApi. If any provider throws, no repository is built.
    return newInstance(preferenceHelperProvider.get(), selfieClientProvider.get(),
        rogApiProvider.get());
  }

  public static SelfieVerificationFactory create(
      Provider<IPreferenceHelper> preferenceHelperProvider,
      Provider<RetrofitSelfieVerificationClient> selfieClientProvider,
      Provider<RogOverviewApi> rogApiProvider) {
    return new SelfieVerificationFactory(preferenceHelperProvider, selfieClientProvider,
        rogApiProvider);
  }

  /**
   * The same constructor call that get() makes. It lets code build a repository from ready
   * instances without going through providers.
   */
  public static VerificationRepository newInstance(
      IPreferenceHelper preferenceHelper, RetrofitSelfieVerificationClient selfieVerificationClient,
      RogOverviewApi rogOverviewApi) {
    return new VerificationRepository(preferenceHelper, selfieVerificationClient, rogOverviewApi);
  }
}
