/*
 * Builds LocationCaptureApi for Dagger from a Retrofit, an AppPreferenceHelper and a header map.
 * Each get() resolves the Retrofit and the preference helper, so each call makes a new
 * LocationCaptureApi. The header Provider itself is forwarded, which leaves reading the headers to
 * the built object. create() only stores providers, and newInstance() takes values that are
 * already resolved.
 */
package com.zalvara.android.feature.location_capture.data.location_capture.repository.network;

import com.zalvara.android.data.preference.AppPreferenceHelper;

import dagger.internal.Factory;

import java.util.Map;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class LocationCaptureApiFactory implements Factory<LocationCaptureApi> {
  private final Provider<Retrofit> retrofitProvider;

  private final Provider<AppPreferenceHelper> preferenceHelperProvider;

  private final Provider<Map<String, String>> headersProvider;

  public LocationCaptureApiFactory(Provider<Retrofit> retrofitProvider,
      Provider<AppPreferenceHelper> preferenceHelperProvider,
      Provider<Map<String, String>> headersProvider) {
    this.retrofitProvider = retrofitProvider;
    this.preferenceHelperProvider = preferenceHelperProvider;
    this.headersProvider = headersProvider;
  }

  @Override
  public LocationCaptureApi get() {
    return newInstance(retrofitProvider.get(), preferenceHelperProvider.get(), headersProvider);
  }

  public static LocationCaptureApiFactory create(Provider<Retrofit> retrofitProvider,
      Provider<AppPreferenceHelper> preferenceHelperProvider,
      Provider<Map<String, String>> headersProvider) {
    return new LocationCaptureApiFactory(retrofitProvider, preferenceHelperProvider, headersProvider);
  }

  /**
   * Argument order follows the LocationCaptureApi constructor: Retrofit, then the preference
   * helper, then the header Provider.
   */
  public static LocationCaptureApi newInstance(Retrofit retrofit,
      AppPreferenceHelper preferenceHelper, Provider<Map<String, String>> headersProvider) {
    return new LocationCaptureApi(retrofit, preferenceHelper, headersProvider);
  }
}
