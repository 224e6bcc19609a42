/*
 * Builds DRRepo for Dagger from eight collaborators: a ProfileViewModelContract, an
 * IPreferenceHelper, AppExecutors, a DRApi, a ProfilePagingStore, an ErrorLabelRepo, a ProfileDao
 * and a CountLocalProvider. The constructor and create() only store the eight providers. Each
 * get() resolves all of them and passes them by position through newInstance() to the DRRepo
 * constructor, so each get() makes a new DRRepo. EmulatedDRRepo_Factory passes the same eight in
 * the same order, after a leading Context.
 */
package com.zalvara.android.model.daily_recommendation;

import com.zalvara.android.data.network.soa_api.dr.DRApi;
import com.zalvara.android.data.preference.IPreferenceHelper;
import com.zalvara.android.repo.ErrorLabelRepo;
import com.zalvara.android.repo.counts.CountLocalProvider;

import dagger.internal.Factory;

import dao.ProfileDao;

import executors.AppExecutors;

import javax.inject.Provider;

import app.di.ProfilePagingStore;

import app.chat.block.ProfileViewModelContract;

public final class DRRepo_Factory implements Factory<DRRepo> {
  private final Provider<ProfileViewModelContract> profileDetailRepoProvider;

  private final Provider<IPreferenceHelper> preferenceProvider;

  private final Provider<AppExecutors> appExecutorsProvider;

  private final Provider<DRApi> apiProvider;

  private final Provider<ProfilePagingStore> pageRepoProvider;

  private final Provider<ErrorLabelRepo> errorLabelRepoProvider;

  private final Provider<ProfileDao> profileDaoProvider;

  private final Provider<CountLocalProvider> profileListCountRepoProvider;

  /**
   * Each provider is only stored, and none is resolved until get() runs. So building this factory
   * creates none of the dependencies.
   */
  public DRRepo_Factory(Provider<ProfileViewModelContract> profileDetailRepoProvider,
      Provider<IPreferenceHelper> preferenceProvider,
      Provider<AppExecutors> appExecutorsProvider, Provider<DRApi> apiProvider,
      Provider<ProfilePagingStore> pageRepoProvider,
      Provider<ErrorLabelRepo> errorLabelRepoProvider,
      Provider<ProfileDao> profileDaoProvider,
      Provider<CountLocalProvider> profileListCountRepoProvider) {
    this.profileDetailRepoProvider = profileDetailRepoProvider;
    this.preferenceProvider = preferenceProvider;
    this.appExecutorsProvider = appExecutorsProvider;
    this.apiProvider = apiProvider;
    this.pageRepoProvider = pageRepoProvider;
    this.errorLabelRepoProvider = errorLabelRepoProvider;
    this.profileDaoProvider = profileDaoProvider;
    this.profileListCountRepoProvider = profileListCountRepoProvider;
  }

  @Override
  public DRRepo get() {
    // Java evaluates these arguments left to right, ProfileViewModelContract first and
    // CountLocalProvider last. Any side effect of resolving one provider happens before the next
    // one, and a provider that throws stops the build before later ones are resolved.
    return newInstance(profileDetailRepoProvider.get(), preferenceProvider.get(),
        appExecutorsProvider.get(), apiProvider.get(), pageRepoProvider.get(), errorLabelRepoProvider.get(), profileDaoProvider.get(), profileListCountRepoProvider.get());
  }

  public static DRRepo_Factory create(
      Provider<ProfileViewModelContract> profileDetailRepoProvider,
      Provider<IPreferenceHelper> preferenceProvider,
      Provider<AppExecutors> appExecutorsProvider, Provider<DRApi> apiProvider,
      Provider<ProfilePagingStore> pageRepoProvider,
      Provider<ErrorLabelRepo> errorLabelRepoProvider,
      Provider<ProfileDao> profileDaoProvider,
      Provider<CountLocalProvider> profileListCountRepoProvider) {
    return new DRRepo_Factory(profileDetailRepoProvider, preferenceProvider, appExecutorsProvider, apiProvider, pageRepoProvider, errorLabelRepoProvider, profileDaoProvider, profileListCountRepoProvider);
  }

  /**
   * appExecutors1 and soaApiInterface hold the AppExecutors and DRApi values; all eight go to the
   * DRRepo constructor in this order.
   */
  public static DRRepo newInstance(ProfileViewModelContract profileDetailRepo,
      IPreferenceHelper preference, AppExecutors appExecutors1, DRApi soaApiInterface,
      ProfilePagingStore pageRepo, ErrorLabelRepo errorLabelRepo, ProfileDao profileDao,
      CountLocalProvider profileListCountRepo) {
    return new DRRepo(profileDetailRepo, preference, appExecutors1, soaApiInterface, pageRepo, errorLabelRepo, profileDao, profileListCountRepo);
  }
}
