/*
 * Builds FenteRioEventStatusApi for Dagger from a Retrofit, a header map and an
 * AppPreferenceHelper. Each get() resolves the Retrofit and the preference helper and builds a new
 * instance. The header map's Provider is forwarded unresolved, so the built object reads headers
 * when it needs them. create() only stores providers.
 */
package com.zalvara.android.feature.zalvara_live.data.zalvara_live_event_status.repository.network;

import com.zalvara.android.data.preference.AppPreferenceHelper;

import dagger.internal.Factory;

import java.util.Map;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class FenteRioEventStatusApiFactory implements Factory<FenteRioEventStatusApi> {
  private final Provider<Retrofit> retrofitProvider;

  /**
   * Stays a Provider through both get() and newInstance(); this class never calls get() on it.
   */
  private final Provider<Map<String, String>> headersProvider;

  private final Provider<AppPreferenceHelper> preferenceHelperProvider;

  public FenteRioEventStatusApiFactory(Provider<Retrofit> retrofitProvider,
      Provider<Map<String, String>> headersProvider,
      Provider<AppPreferenceHelper> preferenceHelperProvider) {
    this.retrofitProvider = retrofitProvider;
    this.headersProvider = headersProvider;
    this.preferenceHelperProvider = preferenceHelperProvider;
  }

  @Override
  public FenteRioEventStatusApi get() {
    // The header Provider goes second here, between the resolved Retrofit and the preference
    // helper. In LocationCaptureApiFactory it comes last.
    return newInstance(retrofitProvider.get(), headersProvider, preferenceHelperProvider.get());
  }

  public static FenteRioEventStatusApiFactory create(Provider<Retrofit> retrofitProvider,
      Provider<Map<String, String>> headersProvider,
      Provider<AppPreferenceHelper> preferenceHelperProvider) {
    return new FenteRioEventStatusApiFactory(retrofitProvider, headersProvider, preferenceHelperProvider);
  }

  /**
   * Keep the parameter order in step with FenteRioEventStatusApi's constructor. The three types
   * differ, so a mismatch fails to compile.
   */
  public static FenteRioEventStatusApi newInstance(Retrofit retrofit,
      Provider<Map<String, String>> headersProvider, AppPreferenceHelper preferenceHelper) {
    return new FenteRioEventStatusApi(retrofit, headersProvider, preferenceHelper);
  }
}
