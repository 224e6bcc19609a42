/*
 * A Dagger factory for ChatRepository that combines a ProfileApiClient with an IPreferenceHelper.
 * get resolves both providers and hands them to newInstance in constructor order, producing a new
 * repository on each call. create only forwards to the constructor, and newInstance can be used
 * directly when both values are already available.
 */
package app.di.preference;

import app.di.ProfileApiClient;

import com.zalvara.android.data.preference.IPreferenceHelper;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ChatRepositoryFactory implements Factory<ChatRepository> {
  private final Provider<ProfileApiClient> profileApiClientProvider;

  private final Provider<IPreferenceHelper> preferenceHelperProvider;

  public ChatRepositoryFactory(Provider<ProfileApiClient> profileApiClientProvider,
      Provider<IPreferenceHelper> preferenceHelperProvider) {
    this.profileApiClientProvider = profileApiClientProvider;
    this.preferenceHelperProvider = preferenceHelperProvider;
  }

  @Override
  public ChatRepository get() {
    return newInstance(profileApiClientProvider.get(), preferenceHelperProvider.get());
  }

  public static ChatRepositoryFactory create(
      Provider<ProfileApiClient> profileApiClientProvider,
      Provider<IPreferenceHelper> preferenceHelperProvider) {
    return new ChatRepositoryFactory(profileApiClientProvider, preferenceHelperProvider);
  }

  public static ChatRepository newInstance(ProfileApiClient profileApiClient,
      IPreferenceHelper preferenceHelper) {
    return new ChatRepository(profileApiClient, preferenceHelper);
  }
}
