/*
 * Builds MeetLogsApi objects from a Retrofit instance, a string-to-string map provider and a
 * preference helper. Each get() asks the Retrofit and preference providers for their current
 * value. The map provider is handed over unresolved, so MeetLogsApi receives the Provider itself
 * and decides when to call it.
 */
package com.zalvara.android.ui.chat.meet_tab;

import com.zalvara.android.data.preference.IPreferenceHelper;

import dagger.internal.Factory;

import java.util.Map;

import retrofit2.Retrofit;

import javax.inject.Provider;

public final class MeetLogsApi_Factory implements Factory<MeetLogsApi> {
  private final Provider<Retrofit> retrofitProvider;

  private final Provider<Map<String, String>> soaBundleProvider;

  private final Provider<IPreferenceHelper> appPreferenceHelperProvider;

  public MeetLogsApi_Factory(Provider<Retrofit> retrofitProvider,
      Provider<Map<String, String>> soaBundleProvider,
      Provider<IPreferenceHelper> appPreferenceHelperProvider) {
    this.retrofitProvider = retrofitProvider;
    this.soaBundleProvider = soaBundleProvider;
    this.appPreferenceHelperProvider = appPreferenceHelperProvider;
  }

  @Override
  public MeetLogsApi get() {
    // soaBundleProvider is passed without get() because MeetLogsApi's constructor takes
    // Provider<Map<String, String>>, not a map, so resolving it here would not match that
    // parameter.
    return newInstance(retrofitProvider.get(), soaBundleProvider, appPreferenceHelperProvider.get());
  }

  public static MeetLogsApi_Factory create(Provider<Retrofit> retrofitProvider,
      Provider<Map<String, String>> soaBundleProvider,
      Provider<IPreferenceHelper> appPreferenceHelperProvider) {
    return new MeetLogsApi_Factory(retrofitProvider, soaBundleProvider, appPreferenceHelperProvider);
  }

  public static MeetLogsApi newInstance(Retrofit retrofit, Provider<Map<String, String>> soaBundle,
      IPreferenceHelper appPreferenceHelper) {
    return new MeetLogsApi(retrofit, soaBundle, appPreferenceHelper);
  }
}
