/*
 * Dagger members injector that fills nine fields of an ExpiringInboxContainerFragment from nine
 * providers. Three of them, the event journey factory, the meet tracker and the VOIP tracker, are
 * set through the MatchesBaseInjector setters. The other six are assigned by this class's own
 * static setters. The providers are only stored at construction. Each one is asked for a value
 * once per injectMembers call, in a fixed order.
 */
package com.zalvara.android.ui.inbox.stack;

import androidx.lifecycle.ViewModelProvider;

import com.zalvara.android.data.preference.AppPreferenceHelper;
import com.zalvara.android.ui.inbox.expiring.ExpiringInterestCase;
import com.zalvara.android.ui.matches.MatchesBaseInjector;
import com.zalvara.android.utils.tracking.ProjectTracking;
import com.zalvara.android.utils.tracking.snow_plow.SnowPlowKafkaTracker;

import dagger.MembersInjector;

import usecase.FilterInInboxUseCase;

import javax.inject.Provider;

import app.tracking.rules.EventJourneyFactory;

import app.meet.MeetTracker;

import app.voip.tracking.MeetVOIPTracker;

public final class ExpiringInboxContainerFragment_MembersInjector implements MembersInjector<ExpiringInboxContainerFragment> {
  /**
   * One provider per injected field. None of them is read until injectMembers runs.
   */
  private final Provider<EventJourneyFactory> eventJourneyFactoryProvider;

  private final Provider<MeetTracker> zalvaraMeetTrackerProvider;

  private final Provider<MeetVOIPTracker> meetTrackerVOIPProvider;

  private final Provider<ProjectTracking> projectTrackingProvider;

  private final Provider<SnowPlowKafkaTracker> kafkaTrackerProvider;

  private final Provider<ExpiringInterestCase> expiringInterestCaseProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<FilterInInboxUseCase> inboxFiltersCaseProvider;

  private final Provider<AppPreferenceHelper> preferenceHelperProvider;

  /**
   * The parameters are positional. create passes them through in the same order, and each one is
   * kept as is.
   */
  public ExpiringInboxContainerFragment_MembersInjector(
      Provider<EventJourneyFactory> eventJourneyFactoryProvider,
      Provider<MeetTracker> zalvaraMeetTrackerProvider,
      Provider<MeetVOIPTracker> meetTrackerVOIPProvider,
      Provider<ProjectTracking> projectTrackingProvider,
      Provider<SnowPlowKafkaTracker> kafkaTrackerProvider,
      Provider<ExpiringInterestCase> expiringInterestCaseProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<FilterInInboxUseCase> inboxFiltersCaseProvider,
      Provider<AppPreferenceHelper> preferenceHelperProvider) {
    this.eventJourneyFactoryProvider = eventJourneyFactoryProvider;
    this.zalvaraMeetTrackerProvider = zalvaraMeetTrackerProvider;
    this.meetTrackerVOIPProvider = meetTrackerVOIPProvider;
    this.projectTrackingProvider = projectTrackingProvider;
    this.kafkaTrackerProvider = kafkaTrackerProvider;
    this.expiringInterestCaseProvider = expiringInterestCaseProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.inboxFiltersCaseProvider = inboxFiltersCaseProvider;
    this.preferenceHelperProvider = preferenceHelperProvider;
  }

  public static MembersInjector<ExpiringInboxContainerFragment> create(
      Provider<EventJourneyFactory> eventJourneyFactoryProvider,
      Provider<MeetTracker> zalvaraMeetTrackerProvider,
      Provider<MeetVOIPTracker> meetTrackerVOIPProvider,
      Provider<ProjectTracking> projectTrackingProvider,
      Provider<SnowPlowKafkaTracker> kafkaTrackerProvider,
      Provider<ExpiringInterestCase> expiringInterestCaseProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<FilterInInboxUseCase> inboxFiltersCaseProvider,
      Provider<AppPreferenceHelper> preferenceHelperProvider) {
    return new ExpiringInboxContainerFragment_MembersInjector(eventJourneyFactoryProvider, zalvaraMeetTrackerProvider, meetTrackerVOIPProvider, projectTrackingProvider, kafkaTrackerProvider, expiringInterestCaseProvider, viewModelFactoryProvider, inboxFiltersCaseProvider, preferenceHelperProvider);
  }

  /**
   * The three MatchesBaseInjector setters run before this class's own setters. Each provider's
   * get() is called once per injection, so every injected fragment gets whatever its bindings hand
   * out at that moment.
   */
  @Override
  public void injectMembers(ExpiringInboxContainerFragment instance) {
    // These three fields are set by MatchesBaseInjector's setters instead of the static methods
    // below.
    MatchesBaseInjector.injectEventJourneyFactory(instance, eventJourneyFactoryProvider.get());
    MatchesBaseInjector.injectZalvaraMeetTracker(instance, zalvaraMeetTrackerProvider.get());
    MatchesBaseInjector.injectMeetTrackerVOIP(instance, meetTrackerVOIPProvider.get());
    injectProjectTracking(instance, projectTrackingProvider.get());
    injectKafkaTracker(instance, kafkaTrackerProvider.get());
    injectExpiringInterestCase(instance, expiringInterestCaseProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectInboxFiltersCase(instance, inboxFiltersCaseProvider.get());
    injectPreferenceHelper(instance, preferenceHelperProvider.get());
  }

  /**
   * Each static setter writes one field directly, so a single dependency can be set without
   * building the injector.
   */
  public static void injectProjectTracking(ExpiringInboxContainerFragment instance,
      ProjectTracking projectTracking) {
    instance.projectTracking = projectTracking;
  }

  public static void injectKafkaTracker(ExpiringInboxContainerFragment instance,
      SnowPlowKafkaTracker kafkaTracker) {
    instance.kafkaTracker = kafkaTracker;
  }

  public static void injectExpiringInterestCase(ExpiringInboxContainerFragment instance,
      ExpiringInterestCase expiringInterestCase) {
    instance.expiringInterestCase = expiringInterestCase;
  }

  public static void injectViewModelFactory(ExpiringInboxContainerFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectInboxFiltersCase(ExpiringInboxContainerFragment instance,
      FilterInInboxUseCase inboxFiltersCase) {
    instance.inboxFiltersCase = inboxFiltersCase;
  }

  public static void injectPreferenceHelper(ExpiringInboxContainerFragment instance,
      AppPreferenceHelper preferenceHelper) {
    instance.preferenceHelper = preferenceHelper;
  }
}
