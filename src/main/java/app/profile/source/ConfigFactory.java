package app.profile.source;

import app.chat.block.ProfileViewModelContract;

import dagger.internal.Factory;

import javax.inject.Provider;

import dao.ProfileDao;

public final class ConfigFactory implements Factory<InboxProfileSource> {
  private final Provider<ProfileDao> configProvider;

  private final Provider<ProfileViewModelContract> storeProvider;

  public ConfigFactory(Provider<ProfileDao> configProvider,
      Provider<ProfileViewModelContract> storeProvider) {
    this.configProvider = configProvider;
    this.storeProvider = storeProvider;
  }

  /**
   * Both providers are asked again on every call, so each get() returns a new InboxProfileSource
   * built from whatever they supply then.
   */
  @Override
  public InboxProfileSource get() {
    return newInstance(configProvider.get(), storeProvider.get());
  }

  public static ConfigFactory create(Provider<ProfileDao> configProvider,
      Provider<ProfileViewModelContract> storeProvider) {
    return new ConfigFactory(configProvider, storeProvider);
  }

  /**
   * Lets callers build one directly, without providers.
   */
  public static InboxProfileSource newInstance(ProfileDao profileDao,
      ProfileViewModelContract viewModelContract) {
    return new InboxProfileSource(profileDao, viewModelContract);
  }
}
