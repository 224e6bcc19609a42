/*
 * A Dagger factory for AppPreferenceRepository, built from a preference helper and the remote
 * config. The constructor only stores the two providers, and neither is read until get. get
 * fetches both and passes them to newInstance, which makes a new repository on each call.
 * newInstance is static, so callers that already hold both values can skip the providers entirely.
 */
package app.di.appPreference;

import com.zalvara.android.data.preference.AppPreferenceHelper;

import config.RemoteConfig;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class AppPreferenceRepositoryFactory implements Factory<AppPreferenceRepository> {
  private final Provider<AppPreferenceHelper> appPreferenceHelperProvider;

  private final Provider<RemoteConfig> remoteConfigProvider;

  public AppPreferenceRepositoryFactory(
      Provider<AppPreferenceHelper> appPreferenceHelperProvider,
      Provider<RemoteConfig> remoteConfigProvider) {
    this.appPreferenceHelperProvider = appPreferenceHelperProvider;
    this.remoteConfigProvider = remoteConfigProvider;
  }

  @Override
  public AppPreferenceRepository get() {
    return newInstance(appPreferenceHelperProvider.get(), remoteConfigProvider.get());
  }

  public static AppPreferenceRepositoryFactory create(
      Provider<AppPreferenceHelper> appPreferenceHelperProvider,
      Provider<RemoteConfig> remoteConfigProvider) {
    return new AppPreferenceRepositoryFactory(appPreferenceHelperProvider, remoteConfigProvider);
  }

  public static AppPreferenceRepository newInstance(AppPreferenceHelper appPreferenceHelper,
      RemoteConfig remoteConfig) {
    return new AppPreferenceRepository(appPreferenceHelper, remoteConfig);
  }
}
