/*
 * Builds EmulatedDRRepo for Dagger from a Context plus the same eight collaborators DRRepo_Factory
 * uses, in the same order after the Context. The constructor and create() only keep the nine
 * providers. Each get() resolves every one of them and sends the values through newInstance() to
 * the EmulatedDRRepo constructor, so every get() yields a new EmulatedDRRepo. Any scoping or
 * sharing of the collaborators comes from how their providers are bound, not from this class.
 */
package com.zalvara.android.model.daily_recommendation;

import android.content.Context;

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

public final class EmulatedDRRepo_Factory implements Factory<EmulatedDRRepo> {
  /**
   * The only provider DRRepo_Factory lacks; it leads every parameter list in this class.
   */
  private final Provider<Context> contextProvider;

  private final Provider<ProfileViewModelContract> profileDetailRepoProvider;

  private final Provider<IPreferenceHelper> preferenceProvider;

  private final Provider<AppExecutors> appExecutorsProvider;

  private final Provider<DRApi> apiProvider;

  private final Provider<ProfilePagingStore> pageRepoProvider;

  private final Provider<ErrorLabelRepo> errorLabelRepoProvider;

  private final Provider<ProfileDao> profileDaoProvider;

  private final Provider<CountLocalProvider> profileListCountRepoProvider;

  public EmulatedDRRepo_Factory(Provider<Context> contextProvider,
      Provider<ProfileViewModelContract> profileDetailRepoProvider,
      Provider<IPreferenceHelper> preferenceProvider,
      Provider<AppExecutors> appExecutorsProvider, Provider<DRApi> apiProvider,
      Provider<ProfilePagingStore> pageRepoProvider,
      Provider<ErrorLabelRepo> errorLabelRepoProvider,
      Provider<ProfileDao> profileDaoProvider,
      Provider<CountLocalProvider> profileListCountRepoProvider) {
    // Only stores the providers; no dependency is created until get() is called.
    this.contextProvider = contextProvider;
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
  public EmulatedDRRepo get() {
    // Arguments are evaluated left to right, so the Context is resolved first and the
    // CountLocalProvider last. A provider that throws stops the build before later ones are
    // resolved.
    return newInstance(contextProvider.get(), profileDetailRepoProvider.get(), preferenceProvider.get(), appExecutorsProvider.get(), apiProvider.get(), pageRepoProvider.get(), errorLabelRepoProvider.get(), profileDaoProvider.get(), profileListCountRepoProvider.get());
  }

  public static EmulatedDRRepo_Factory create(Provider<Context> contextProvider,
      Provider<ProfileViewModelContract> profileDetailRepoProvider,
      Provider<IPreferenceHelper> preferenceProvider,
      Provider<AppExecutors> appExecutorsProvider, Provider<DRApi> apiProvider,
      Provider<ProfilePagingStore> pageRepoProvider,
      Provider<ErrorLabelRepo> errorLabelRepoProvider,
      Provider<ProfileDao> profileDaoProvider,
      Provider<CountLocalProvider> profileListCountRepoProvider) {
    return new EmulatedDRRepo_Factory(contextProvider, profileDetailRepoProvider, preferenceProvider, appExecutorsProvider, apiProvider, pageRepoProvider, errorLabelRepoProvider, profileDaoProvider, profileListCountRepoProvider);
  }

  /**
   * Callers holding the nine values can use this directly. It performs no checks, so null
   * arguments reach the constructor unchanged.
   */
  public static EmulatedDRRepo newInstance(Context context,
      ProfileViewModelContract profileDetailRepo, IPreferenceHelper preference,
      AppExecutors appExecutors1, DRApi soaApiInterface, ProfilePagingStore pageRepo,
      ErrorLabelRepo errorLabelRepo, ProfileDao profileDao,
      CountLocalProvider profileListCountRepo) {
    return new EmulatedDRRepo(context, profileDetailRepo, preference, appExecutors1, soaApiInterface, pageRepo, errorLabelRepo, profileDao, profileListCountRepo);
  }
}
