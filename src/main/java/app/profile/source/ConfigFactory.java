/*
 * Builds InboxProfileSource objects for Dagger from a ProfileDao and a ProfileViewModelContract.
 * create() wraps the two providers, and each get() asks both providers for a value and passes the
 * values to newInstance(), so this factory caches nothing.
 */
package app.profile.source;

import app.chat.block.ProfileViewModelContract;

import dagger.internal.Factory;

import javax.inject.Provider;

import dao.ProfileDao;

public final class ConfigFactory implements Factory<InboxProfileSource> {
  private final Provider<ProfileDao> profileDaoProvider;

  private final Provider<ProfileViewModelContract> viewModelContractProvider;

  public ConfigFactory(Provider<ProfileDao> profileDaoProvider,
      Provider<ProfileViewModelContract> viewModelContractProvider) {
    this.profileDaoProvider = profileDaoProvider;
    this.viewModelContractProvider = viewModelContractProvider;
  }

  @Override
  public InboxProfileSource get() {
    // Both providers are queried on every call, the dao first and then the contract; whether they
    // return shared objects depends on their own bindings.
    return newInstance(profileDaoProvider.get(), viewModelContractProvider.get());
  }

  public static ConfigFactory create(Provider<ProfileDao> profileDaoProvider,
      Provider<ProfileViewModelContract> viewModelContractProvider) {
    return new ConfigFactory(profileDaoProvider, viewModelContractProvider);
  }

  /**
   * Builds the source directly, without providers, for callers that already hold both
   * dependencies.
   */
  public static InboxProfileSource newInstance(ProfileDao profileDao,
      ProfileViewModelContract viewModelContract) {
    return new InboxProfileSource(profileDao, viewModelContract);
  }
}
