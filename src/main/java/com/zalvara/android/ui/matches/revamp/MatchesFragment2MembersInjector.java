/*
 * Fills the injected fields of a MatchesFragment2, with one static setter per field. Each setter
 * only assigns its argument, so they can run in any order and a null argument is stored as it is.
 * Several setter and field names suggest a different type than the one they receive, so match each
 * setter to its dependency by its parameter type rather than by its name.
 */
package com.zalvara.android.ui.matches.revamp;

import androidx.lifecycle.ViewModelProvider;

import com.zalvara.android.data.preference.IPreferenceHelper;
import com.zalvara.android.ui.complete_your_profile.CompleteYourProfileHelper;
import com.zalvara.android.ui.matches.revamp.data.BannerRepo;
import com.zalvara.android.utils.tracking.crossplatform_snow_plow.CrossPlatformProjectTracking;
import com.zalvara.android.utils.tracking.snow_plow.TrueViewTracking;
import com.zalvara.android.utils.tracking.snow_plow.ViewedUnviewedBatchTracking;

import executors.AppExecutors;

import app.di.ProfilePagingStore;
import app.di.ProfileRepository;

import titles.TitleMapper;

import cf.HqProfileDependency;

import app.search.filter.SingleLiveEvent;

import app.chat.block.ProfileDetailIntentFactory;

import app.experiment.ExperimentFlags;

import viewcontact.ViewContactRepo;

import app.tracking3.TrackerManager;

import kotlin.Pair;

import app.inject.lordetor.LordeTorLauncher;


public final class MatchesFragment2MembersInjector {

  public static void injectTrueViewTracking(MatchesFragment2 instance,
                                             TrueViewTracking trueViewTracking) {
    instance.trueViewTracking = trueViewTracking;
  }

  public static void injectViewModelFactory(MatchesFragment2 instance,
                                            ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  /**
   * The cardRepository field holds a ViewContactRepo.
   */
  public static void injectCardRepository(MatchesFragment2 instance,
                                          ViewContactRepo cardRepository) {
    instance.cardRepository = cardRepository;
  }

  /**
   * refineHelper is a TitleMapper.
   */
  public static void injectRefineHelper(MatchesFragment2 instance, TitleMapper refineHelper) {
    instance.refineHelper = refineHelper;
  }

  /**
   * memberRepo takes a ProfileRepository, while profileRepo below takes a ProfilePagingStore; the
   * two are easy to mix up by name.
   */
  public static void injectMemberRepo(MatchesFragment2 instance, ProfileRepository memberRepo) {
    instance.memberRepo = memberRepo;
  }

  public static void injectIntentProvider(MatchesFragment2 instance,
                                           ProfileDetailIntentFactory intentProvider) {
    instance.intentProvider = intentProvider;
  }

  public static void injectPreferenceHelper(MatchesFragment2 instance,
                                            IPreferenceHelper preferenceHelper) {
    instance.preferenceHelper = preferenceHelper;
  }

  public static void injectProfileRepo(MatchesFragment2 instance,
                                       ProfilePagingStore profileRepo) {
    instance.profileRepo = profileRepo;
  }

  /**
   * featureFlags takes an ExperimentFlags object.
   */
  public static void injectFeatureFlags(MatchesFragment2 instance,
                                         ExperimentFlags featureFlags) {
    instance.featureFlags = featureFlags;
  }

  /**
   * hqTracker takes an HqProfileDependency.
   */
  public static void injectHqTracker(MatchesFragment2 instance, HqProfileDependency hqTracker) {
    instance.hqTracker = hqTracker;
  }

  public static void injectViewedUnviewedTracking(MatchesFragment2 instance,
                                                   ViewedUnviewedBatchTracking viewedUnviewedTracking) {
    instance.viewedUnviewedTracking = viewedUnviewedTracking;
  }

  public static void injectProjectTracking(MatchesFragment2 instance,
                                            CrossPlatformProjectTracking projectTracking) {
    instance.projectTracking = projectTracking;
  }

  /**
   * The connectDialogLauncher field receives a LordeTorLauncher.
   */
  public static void injectConnectDialogLauncher(MatchesFragment2 instance,
                                                  LordeTorLauncher connectDialogLauncher) {
    instance.connectDialogLauncher = connectDialogLauncher;
  }

  public static void injectCompleteProfileHelper(MatchesFragment2 instance,
                                                  CompleteYourProfileHelper completeProfileHelper) {
    instance.completeProfileHelper = completeProfileHelper;
  }

  /**
   * boolEvents and nudgeCountEvents are both SingleLiveEvent instances, told apart only by their
   * type argument: Boolean here, and a Pair of Boolean and Integer in the next setter.
   */
  public static void injectBoolEvents(MatchesFragment2 instance,
                                       SingleLiveEvent<Boolean> boolEvents) {
    instance.boolEvents = boolEvents;
  }

  public static void injectNudgeCountEvents(MatchesFragment2 instance,
                                             SingleLiveEvent<Pair<Boolean, Integer>> nudgeCountEvents) {
    instance.nudgeCountEvents = nudgeCountEvents;
  }

  public static void injectBannerRepo(MatchesFragment2 instance, BannerRepo bannerRepo) {
    instance.bannerRepo = bannerRepo;
  }

  /**
   * bannerMerger takes a BannerInserter, while bannerRepo above takes a BannerRepo.
   */
  public static void injectBannerMerger(MatchesFragment2 instance, BannerInserter bannerMerger) {
    instance.bannerMerger = bannerMerger;
  }

  /**
   * backgroundExecutors receives the AppExecutors object.
   */
  public static void injectBackgroundExecutors(MatchesFragment2 instance,
                                                AppExecutors backgroundExecutors) {
    instance.backgroundExecutors = backgroundExecutors;
  }

  /**
   * analyticsTracker takes a TrackerManager, the same type that BaseActivityMembersInjector writes
   * into trackerManager.
   */
  public static void injectAnalyticsTracker(MatchesFragment2 instance,
                                             TrackerManager analyticsTracker) {
    instance.analyticsTracker = analyticsTracker;
  }
}
