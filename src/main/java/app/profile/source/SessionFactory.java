package app.profile.source;

import app.chat.block.ProfileViewModelContract;

import dagger.internal.Factory;

import javax.inject.Provider;

import dao.ProfileDao;

public final class SessionFactory implements Factory<SearchProfileSource> {
  private final Provider<ProfileDao> configProvider;

  private final Provider<ProfileViewModelContract> storeProvider;

  public SessionFactory(Provider<ProfileDao> configProvider,
      Provider<ProfileViewModelContract> storeProvider) {
    this.configProvider = configProvider;
    this.storeProvider = storeProvider;
  }

  /**
   * Each call asks both providers again and returns a new SearchProfileSource. Nothing is kept
   * between calls.
   */
  @Override
  public SearchProfileSource get() {
    return newInstance(configProvider.get(), storeProvider.get());
  }

  public static SessionFactory create(Provider<ProfileDao> configProvider,
      Provider<ProfileViewModelContract> storeProvider) {
    return new SessionFactory(configProvider, storeProvider);
  }

  /**
   * Takes the same dependency types as the inbox source, but builds the search variant.
   */
  public static SearchProfileSource newInstance(ProfileDao profileDao,
      ProfileViewModelContract profileViewModelContract) {
    return new SearchProfileSource(profileDao, profileViewModelContract);
  }
}
