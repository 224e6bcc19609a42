package com.zalvara.android.model.daily_recommendation;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.chat.block.ProfileViewModelContract;

/**
 * Builds RenvaNiaUseCase from an IRenvaNiaRepo and a
 * ProfileViewModelContract. The repo is taken by interface, so the concrete binding is chosen
 * where the provider is bound.
 */
public final class RenvaNiaUseCase_Factory implements Factory<RenvaNiaUseCase> {
  private final Provider<IRenvaNiaRepo> repoProvider;

  private final Provider<ProfileViewModelContract> profileRepoProvider;

  public RenvaNiaUseCase_Factory(Provider<IRenvaNiaRepo> repoProvider,
      Provider<ProfileViewModelContract> profileRepoProvider) {
    this.repoProvider = repoProvider;
    this.profileRepoProvider = profileRepoProvider;
  }

  @Override
  public RenvaNiaUseCase get() {
    return newInstance(repoProvider.get(), profileRepoProvider.get());
  }

  public static RenvaNiaUseCase_Factory create(
      Provider<IRenvaNiaRepo> repoProvider,
      Provider<ProfileViewModelContract> profileRepoProvider) {
    return new RenvaNiaUseCase_Factory(repoProvider, profileRepoProvider);
  }

  /**
   * Order matters: repo first, profile contract second.
   */
  public static RenvaNiaUseCase newInstance(IRenvaNiaRepo repo,
      ProfileViewModelContract profileRepository) {
    return new RenvaNiaUseCase(repo, profileRepository);
  }
}
