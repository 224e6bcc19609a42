/*
 * Exposes a MeetsRepo as IMeets.Repo: get() resolves the MeetsRepo provider each time, runs the
 * result through MeetsTabModule.providesMeetsRepo and returns what Preconditions.d gives back for
 * it.
 */
package com.zalvara.android.ui.chat.meet_tab;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Declared as Factory<IMeets.Repo>, which lets it serve as the meetsRepoProvider argument of
 * MeetsViewModel_Factory.
 */
public final class MeetsTabModule_ProvidesMeetsRepoFactory implements Factory<IMeets.Repo> {
  private final Provider<MeetsRepo> meetsRepoProvider;

  public MeetsTabModule_ProvidesMeetsRepoFactory(Provider<MeetsRepo> meetsRepoProvider) {
    this.meetsRepoProvider = meetsRepoProvider;
  }

  @Override
  public IMeets.Repo get() {
    return providesMeetsRepo(meetsRepoProvider.get());
  }

  public static MeetsTabModule_ProvidesMeetsRepoFactory create(
      Provider<MeetsRepo> meetsRepoProvider) {
    return new MeetsTabModule_ProvidesMeetsRepoFactory(meetsRepoProvider);
  }

  public static IMeets.Repo providesMeetsRepo(MeetsRepo meetsRepo) {
    return Preconditions.d(MeetsTabModule.providesMeetsRepo(meetsRepo));
  }
}
