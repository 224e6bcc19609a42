/*
 * Builds MatchesListViewModel instances from eleven Providers. The constructor only stores the
 * providers. get() resolves all of them at call time and hands the values to newInstance, which
 * passes them in the same order to the view model's constructor, so each get() call yields a new
 * view model. create wraps the constructor, and newInstance lets callers build the view model from
 * ready objects without providers.
 */
package com.zalvara.android.ui.matches.revamp;

import com.zalvara.android.data.preference.IPreferenceHelper;
import com.zalvara.android.model.profile.menu.IProfileOption;
import com.zalvara.android.utils.AppCoroutineDispatchers;

import app.di.ProfileRepository;

import dagger.internal.Factory;

import apprating.AppRatingLauncher;

import app.inject.itsamatch.RvGatedIconsFilter;

import gu.MatchesRepository;

import app.ui.profile.CacheSupport;

import app.actions.InboxTrackingUseCase;

import app.di.core.GlobalBroadcast;

import javax.inject.Provider;

import app.chat.block.PaginationState;

public final class ProfileListViewModelFactory implements Factory<MatchesListViewModel> {

  /**
   * Field names do not follow their types: apiService holds CacheSupport, profileRepository
   * PaginationState, interestRepository InboxTrackingUseCase, analyticsTracker AppRatingLauncher,
   * userSession ProfileRepository, bannerRepository RvGatedIconsFilter and remoteConfig
   * GlobalBroadcast.
   */
  private final Provider<CacheSupport> apiService;

  private final Provider<PaginationState> profileRepository;

  private final Provider<MatchesRepository> matchesRepository;

  private final Provider<IProfileOption.UseCase> profileOptionUseCase;

  private final Provider<InboxTrackingUseCase> interestRepository;

  private final Provider<AppRatingLauncher> analyticsTracker;

  private final Provider<IPreferenceHelper> preferenceHelper;

  private final Provider<ProfileRepository> userSession;

  private final Provider<RvGatedIconsFilter> bannerRepository;

  private final Provider<AppCoroutineDispatchers> dispatchers;

  private final Provider<GlobalBroadcast> remoteConfig;

  /**
   * Nothing is resolved here, so a provider that fails only does so when get() is called.
   */
  public ProfileListViewModelFactory(Provider<CacheSupport> apiService,
      Provider<PaginationState> profileRepository, Provider<MatchesRepository> matchesRepository,
      Provider<IProfileOption.UseCase> profileOptionUseCase, Provider<InboxTrackingUseCase> interestRepository,
      Provider<AppRatingLauncher> analyticsTracker, Provider<IPreferenceHelper> preferenceHelper,
      Provider<ProfileRepository> userSession, Provider<RvGatedIconsFilter> bannerRepository,
      Provider<AppCoroutineDispatchers> dispatchers, Provider<GlobalBroadcast> remoteConfig) {
    this.apiService = apiService;
    this.profileRepository = profileRepository;
    this.matchesRepository = matchesRepository;
    this.profileOptionUseCase = profileOptionUseCase;
    this.interestRepository = interestRepository;
    this.analyticsTracker = analyticsTracker;
    this.preferenceHelper = preferenceHelper;
    this.userSession = userSession;
    this.bannerRepository = bannerRepository;
    this.dispatchers = dispatchers;
    this.remoteConfig = remoteConfig;
  }

  @Override
  public MatchesListViewModel get() {
    // Arguments are positional and must follow newInstance's parameter order. The eleven declared
    // types all differ, so a swap fails to compile unless one type is assignable to another.
    return newInstance(apiService.get(), profileRepository.get(), matchesRepository.get(), profileOptionUseCase.get(), interestRepository.get(), analyticsTracker.get(), preferenceHelper.get(), userSession.get(), bannerRepository.get(), dispatchers.get(), remoteConfig.get());
  }

  /**
   * Each call builds a new factory around the given providers; nothing is cached.
   */
  public static ProfileListViewModelFactory create(Provider<CacheSupport> apiService,
      Provider<PaginationState> profileRepository, Provider<MatchesRepository> matchesRepository,
      Provider<IProfileOption.UseCase> profileOptionUseCase,
      Provider<InboxTrackingUseCase> interestRepository, Provider<AppRatingLauncher> analyticsTracker,
      Provider<IPreferenceHelper> preferenceHelper, Provider<ProfileRepository> userSession,
      Provider<RvGatedIconsFilter> bannerRepository, Provider<AppCoroutineDispatchers> dispatchers,
      Provider<GlobalBroadcast> remoteConfig) {
    return new ProfileListViewModelFactory(apiService, profileRepository, matchesRepository, profileOptionUseCase, interestRepository, analyticsTracker, preferenceHelper, userSession, bannerRepository, dispatchers, remoteConfig);
  }

  /**
   * Provider-free path that takes resolved objects and calls the constructor directly.
   */
  public static MatchesListViewModel newInstance(CacheSupport apiService,
      PaginationState profileRepository, MatchesRepository matchesRepository,
      IProfileOption.UseCase profileOptionUseCase, InboxTrackingUseCase interestRepository,
      AppRatingLauncher analyticsTracker, IPreferenceHelper preferenceHelper,
      ProfileRepository userSession, RvGatedIconsFilter bannerRepository,
      AppCoroutineDispatchers dispatchers, GlobalBroadcast remoteConfig) {
    return new MatchesListViewModel(apiService, profileRepository, matchesRepository, profileOptionUseCase, interestRepository, analyticsTracker, preferenceHelper, userSession, bannerRepository, dispatchers, remoteConfig);
  }
}
