/*
 * Builds a MeetsViewModel from an IMeets.Repo and a MeetPermissionState; both providers are
 * resolved on each get(), and newInstance uses new, so each call yields a separate view model.
 */
package com.zalvara.android.ui.chat.meet_tab;

import com.zalvara.android.ui.chat.meet.MeetPermissionState;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MeetsViewModel_Factory implements Factory<MeetsViewModel> {
  /**
   * Requested as the IMeets.Repo interface; MeetsTabModule_ProvidesMeetsRepoFactory is one Factory
   * of that type, deriving its value from a MeetsRepo built by MeetsRepo_Factory.
   */
  private final Provider<IMeets.Repo> meetsRepoProvider;

  private final Provider<MeetPermissionState> permissionStateProvider;

  public MeetsViewModel_Factory(Provider<IMeets.Repo> meetsRepoProvider,
      Provider<MeetPermissionState> permissionStateProvider) {
    this.meetsRepoProvider = meetsRepoProvider;
    this.permissionStateProvider = permissionStateProvider;
  }

  @Override
  public MeetsViewModel get() {
    return newInstance(meetsRepoProvider.get(), permissionStateProvider.get());
  }

  public static MeetsViewModel_Factory create(Provider<IMeets.Repo> meetsRepoProvider,
      Provider<MeetPermissionState> permissionStateProvider) {
    return new MeetsViewModel_Factory(meetsRepoProvider, permissionStateProvider);
  }

  public static MeetsViewModel newInstance(IMeets.Repo meetsRepo, MeetPermissionState permissionState) {
    return new MeetsViewModel(meetsRepo, permissionState);
  }
}
