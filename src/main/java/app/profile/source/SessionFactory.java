/*
 * Produces SearchProfileSource objects for Dagger from a ProfileDao and a
 * ProfileViewModelContract. create() fixes the providers at construction, and get() resolves both
 * on each call before delegating to newInstance(), which does the actual construction.
 */
package app.profile.source;

import app.chat.block.ProfileViewModelContract;

import dagger.internal.Factory;

import javax.inject.Provider;

import dao.ProfileDao;

public final class SessionFactory implements Factory<SearchProfileSource> {
  private final Provider<ProfileDao> profileDaoProvider;

  /**
   * This provider is read only in get(), never in the constructor, so the contract need not exist
   * yet when the factory is created.
   */
  private final Provider<ProfileViewModelContract> viewModelContractProvider;

  public SessionFactory(Provider<ProfileDao> profileDaoProvider,
      Provider<ProfileViewModelContract> viewModelContractProvider) {
    this.profileDaoProvider = profileDaoProvider;
    this.viewModelContractProvider = viewModelContractProvider;
  }

  @Override
  public SearchProfileSource get() {
    return newInstance(profileDaoProvider.get(), viewModelContractProvider.get());
  }

  public static SessionFactory create(Provider<ProfileDao> profileDaoProvider,
      Provider<ProfileViewModelContract> viewModelContractProvider) {
    return new SessionFactory(profileDaoProvider, viewModelContractProvider);
  }

  /**
   * Static, so the source can be built without a factory instance.
   */
  public static SearchProfileSource newInstance(ProfileDao profileDao,
      ProfileViewModelContract profileViewModelContract) {
    return new SearchProfileSource(profileDao, profileViewModelContract);
  }
}
