/*
 * Fills the dependency fields of a StackInboxFragment from twenty-two providers supplied at
 * construction. injectMembers first passes the event journey factory, the meet tracker and the
 * VOIP tracker to MatchesBaseInjector's static methods, then sets the fragment's own nineteen
 * fields through the static setters declared here, each of which assigns one field directly.
 * Several types repeat: two FilterInInboxUseCase providers, two ExpiringInterestCase providers and
 * three ExperimentBucket providers each feed a different field, so a provider's position, not its
 * type, decides where its value lands. Since the setters write the fragment's fields from outside
 * the fragment, those fields cannot be private.
 */
package com.zalvara.android.ui.inbox.stack;

import androidx.lifecycle.ViewModelProvider;

import com.zalvara.android.data.preference.AppPreferenceHelper;
import com.zalvara.android.ui.inbox.expiring.ExpiringInterestCase;
import com.zalvara.android.ui.inbox.received.revamp.sorting.InboxFilterAndSortKibanaTracking;
import com.zalvara.android.ui.inbox.trackings.InboxReceivedFiltersTracking;
import com.zalvara.android.ui.matches.MatchesBaseInjector;
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket;
import com.zalvara.android.ui.relationship.views.EvriNorType;
import com.zalvara.android.utils.tracking.ProjectTracking;
import com.zalvara.android.utils.tracking.snow_plow.SnowPlowKafkaTracker;

import app.meet.MeetTracker;

import app.profile.source.ProfileLoader;

import app.tracking.rules.EventJourneyFactory;

import app.voip.tracking.MeetVOIPTracker;

import apprating.AppRatingLauncher;

import injector.MembersInjector;

import viewcontact.ViewContactViewModel;

import javax.inject.Provider;

import usecases.FilterInInboxUseCase;
import usecases.InboxTabPositionUseCase;

import app.chat.block.ProfileDetailIntentFactory;

/**
 * Keeps no state beyond its providers, so a single injector can fill any number of fragments.
 */
public final class StackInboxFragment_MembersInjector implements MembersInjector<StackInboxFragment> {
  /**
   * This provider and the next two have no setter in this class; their values go only to
   * MatchesBaseInjector inside injectMembers.
   */
  private final Provider<EventJourneyFactory> eventJourneyFactoryProvider;

  private final Provider<MeetTracker> zalvaraMeetTrackerProvider;

  private final Provider<MeetVOIPTracker> meetTrackerVOIPProvider;

  private final Provider<EvriNorType> evriNorTypeProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<AppPreferenceHelper> preferenceHelperProvider;

  private final Provider<ViewContactViewModel> viewContactViewModelProvider;

  private final Provider<AppRatingLauncher> appRatingLauncherProvider;

  private final Provider<InboxFilterAndSortKibanaTracking> sortScreenTrackingProvider;

  /**
   * First of three ExperimentBucket providers; the others are declineButtonTitleBucketProvider and
   * quickResponseMessageStateWithWhiteUIBucketProvider, and each one feeds its own field.
   */
  private final Provider<ExperimentBucket> quickResponseExperimentProvider;

  private final Provider<InboxTabPositionUseCase> inboxTabPositionUseCaseProvider;

  private final Provider<ProjectTracking> projectTrackingProvider;

  private final Provider<SnowPlowKafkaTracker> kafkaTrackerProvider;

  /**
   * Shares the type ExpiringInterestCase with expiringInterestCaseProvider, but the two fill
   * separate fields, expiringUICase and expiringInterestCase; whether both fields end up with one
   * shared object depends only on what the two providers return.
   */
  private final Provider<ExpiringInterestCase> expiringUICaseProvider;

  private final Provider<ProfileDetailIntentFactory> profileDetailsIntentHandlerProvider;

  /**
   * Shares the type FilterInInboxUseCase with inboxFiltersCaseProvider; this one feeds
   * filterInInboxCase and the other feeds inboxFiltersCase.
   */
  private final Provider<FilterInInboxUseCase> filterInInboxCaseProvider;

  private final Provider<InboxReceivedFiltersTracking> filterTrackingProvider;

  private final Provider<FilterInInboxUseCase> inboxFiltersCaseProvider;

  private final Provider<ExperimentBucket> declineButtonTitleBucketProvider;

  private final Provider<ExperimentBucket> quickResponseMessageStateWithWhiteUIBucketProvider;

  private final Provider<ProfileLoader> profileDecoratorProvider;

  private final Provider<ExpiringInterestCase> expiringInterestCaseProvider;

  /**
   * All twenty-two parameters are positional, and several share a type. Swapping, for example, the
   * two FilterInInboxUseCase providers or two of the ExperimentBucket providers still compiles but
   * sends each value to the other field. Callers must keep this exact order, which is the same
   * order injectMembers uses.
   */
  public StackInboxFragment_MembersInjector(
      Provider<EventJourneyFactory> eventJourneyFactoryProvider,
      Provider<MeetTracker> zalvaraMeetTrackerProvider,
      Provider<MeetVOIPTracker> meetTrackerVOIPProvider,
      Provider<EvriNorType> evriNorTypeProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<AppPreferenceHelper> preferenceHelperProvider,
      Provider<ViewContactViewModel> viewContactViewModelProvider,
      Provider<AppRatingLauncher> appRatingLauncherProvider,
      Provider<InboxFilterAndSortKibanaTracking> sortScreenTrackingProvider,
      Provider<ExperimentBucket> quickResponseExperimentProvider,
      Provider<InboxTabPositionUseCase> inboxTabPositionUseCaseProvider,
      Provider<ProjectTracking> projectTrackingProvider,
      Provider<SnowPlowKafkaTracker> kafkaTrackerProvider,
      Provider<ExpiringInterestCase> expiringUICaseProvider,
      Provider<ProfileDetailIntentFactory> profileDetailsIntentHandlerProvider,
      Provider<FilterInInboxUseCase> filterInInboxCaseProvider,
      Provider<InboxReceivedFiltersTracking> filterTrackingProvider,
      Provider<FilterInInboxUseCase> inboxFiltersCaseProvider,
      Provider<ExperimentBucket> declineButtonTitleBucketProvider,
      Provider<ExperimentBucket> quickResponseMessageStateWithWhiteUIBucketProvider,
      Provider<ProfileLoader> profileDecoratorProvider,
      Provider<ExpiringInterestCase> expiringInterestCaseProvider) {
    this.eventJourneyFactoryProvider = eventJourneyFactoryProvider;
    this.zalvaraMeetTrackerProvider = zalvaraMeetTrackerProvider;
    this.meetTrackerVOIPProvider = meetTrackerVOIPProvider;
    this.evriNorTypeProvider = evriNorTypeProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.preferenceHelperProvider = preferenceHelperProvider;
    this.viewContactViewModelProvider = viewContactViewModelProvider;
    this.appRatingLauncherProvider = appRatingLauncherProvider;
    this.sortScreenTrackingProvider = sortScreenTrackingProvider;
    this.quickResponseExperimentProvider = quickResponseExperimentProvider;
    this.inboxTabPositionUseCaseProvider = inboxTabPositionUseCaseProvider;
    this.projectTrackingProvider = projectTrackingProvider;
    this.kafkaTrackerProvider = kafkaTrackerProvider;
    this.expiringUICaseProvider = expiringUICaseProvider;
    this.profileDetailsIntentHandlerProvider = profileDetailsIntentHandlerProvider;
    this.filterInInboxCaseProvider = filterInInboxCaseProvider;
    this.filterTrackingProvider = filterTrackingProvider;
    this.inboxFiltersCaseProvider = inboxFiltersCaseProvider;
    this.declineButtonTitleBucketProvider = declineButtonTitleBucketProvider;
    this.quickResponseMessageStateWithWhiteUIBucketProvider = quickResponseMessageStateWithWhiteUIBucketProvider;
    this.profileDecoratorProvider = profileDecoratorProvider;
    this.expiringInterestCaseProvider = expiringInterestCaseProvider;
  }

  /**
   * Takes the parameters in the constructor's order and forwards them unchanged, returning the
   * MembersInjector interface rather than this class.
   */
  public static MembersInjector<StackInboxFragment> create(
      Provider<EventJourneyFactory> eventJourneyFactoryProvider,
      Provider<MeetTracker> zalvaraMeetTrackerProvider,
      Provider<MeetVOIPTracker> meetTrackerVOIPProvider,
      Provider<EvriNorType> evriNorTypeProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<AppPreferenceHelper> preferenceHelperProvider,
      Provider<ViewContactViewModel> viewContactViewModelProvider,
      Provider<AppRatingLauncher> appRatingLauncherProvider,
      Provider<InboxFilterAndSortKibanaTracking> sortScreenTrackingProvider,
      Provider<ExperimentBucket> quickResponseExperimentProvider,
      Provider<InboxTabPositionUseCase> inboxTabPositionUseCaseProvider,
      Provider<ProjectTracking> projectTrackingProvider,
      Provider<SnowPlowKafkaTracker> kafkaTrackerProvider,
      Provider<ExpiringInterestCase> expiringUICaseProvider,
      Provider<ProfileDetailIntentFactory> profileDetailsIntentHandlerProvider,
      Provider<FilterInInboxUseCase> filterInInboxCaseProvider,
      Provider<InboxReceivedFiltersTracking> filterTrackingProvider,
      Provider<FilterInInboxUseCase> inboxFiltersCaseProvider,
      Provider<ExperimentBucket> declineButtonTitleBucketProvider,
      Provider<ExperimentBucket> quickResponseMessageStateWithWhiteUIBucketProvider,
      Provider<ProfileLoader> profileDecoratorProvider,
      Provider<ExpiringInterestCase> expiringInterestCaseProvider) {
    return new StackInboxFragment_MembersInjector(eventJourneyFactoryProvider, zalvaraMeetTrackerProvider, meetTrackerVOIPProvider, evriNorTypeProvider, viewModelFactoryProvider, preferenceHelperProvider, viewContactViewModelProvider, appRatingLauncherProvider, sortScreenTrackingProvider, quickResponseExperimentProvider, inboxTabPositionUseCaseProvider, projectTrackingProvider, kafkaTrackerProvider, expiringUICaseProvider, profileDetailsIntentHandlerProvider, filterInInboxCaseProvider, filterTrackingProvider, inboxFiltersCaseProvider, declineButtonTitleBucketProvider, quickResponseMessageStateWithWhiteUIBucketProvider, profileDecoratorProvider, expiringInterestCaseProvider);
  }

  /**
   * Each static setter stores its argument as given, with no null check, and calls no provider, so
   * code that already holds a value can set one field without building the other twenty-one.
   */
  public static void injectEvriNorType(StackInboxFragment instance,
      EvriNorType evriNorType) {
    instance.evriNorType = evriNorType;
  }

  public static void injectViewModelFactory(StackInboxFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectPreferenceHelper(StackInboxFragment instance,
      AppPreferenceHelper preferenceHelper) {
    instance.preferenceHelper = preferenceHelper;
  }

  public static void injectViewContactViewModel(StackInboxFragment instance,
      ViewContactViewModel viewContactViewModel) {
    instance.viewContactViewModel = viewContactViewModel;
  }

  public static void injectAppRatingLauncher(StackInboxFragment instance,
      AppRatingLauncher appRatingLauncher) {
    instance.appRatingLauncher = appRatingLauncher;
  }

  public static void injectSortScreenTracking(StackInboxFragment instance,
      InboxFilterAndSortKibanaTracking sortScreenTracking) {
    instance.sortScreenTracking = sortScreenTracking;
  }

  public static void injectQuickResponseExperiment(StackInboxFragment instance,
      ExperimentBucket quickResponseExperiment) {
    instance.quickResponseExperiment = quickResponseExperiment;
  }

  public static void injectInboxTabPositionUseCase(StackInboxFragment instance,
      InboxTabPositionUseCase inboxTabPositionUseCase) {
    instance.inboxTabPositionUseCase = inboxTabPositionUseCase;
  }

  public static void injectProjectTracking(StackInboxFragment instance,
      ProjectTracking projectTracking) {
    instance.projectTracking = projectTracking;
  }

  public static void injectKafkaTracker(StackInboxFragment instance,
      SnowPlowKafkaTracker kafkaTracker) {
    instance.kafkaTracker = kafkaTracker;
  }

  /**
   * This setter and injectExpiringInterestCase take the same type, so calling the wrong one
   * compiles and fills the other field.
   */
  public static void injectExpiringUICase(StackInboxFragment instance,
      ExpiringInterestCase expiringUICase) {
    instance.expiringUICase = expiringUICase;
  }

  public static void injectProfileDetailsIntentHandler(StackInboxFragment instance,
      ProfileDetailIntentFactory profileDetailsIntentHandler) {
    instance.profileDetailsIntentHandler = profileDetailsIntentHandler;
  }

  /**
   * Has the same parameter type as injectInboxFiltersCase; the compiler cannot catch a call to the
   * wrong one of the pair.
   */
  public static void injectFilterInInboxCase(StackInboxFragment instance,
      FilterInInboxUseCase filterInInboxCase) {
    instance.filterInInboxCase = filterInInboxCase;
  }

  public static void injectFilterTracking(StackInboxFragment instance,
      InboxReceivedFiltersTracking filterTracking) {
    instance.filterTracking = filterTracking;
  }

  public static void injectInboxFiltersCase(StackInboxFragment instance,
      FilterInInboxUseCase inboxFiltersCase) {
    instance.inboxFiltersCase = inboxFiltersCase;
  }

  /**
   * One of three setters that accept an ExperimentBucket; the value reaches only
   * declineButtonTitleBucket, not the other two bucket fields.
   */
  public static void injectDeclineButtonTitleBucket(StackInboxFragment instance,
      ExperimentBucket declineButtonTitleBucket) {
    instance.declineButtonTitleBucket = declineButtonTitleBucket;
  }

  public static void injectQuickResponseMessageStateWithWhiteUIBucket(StackInboxFragment instance,
      ExperimentBucket quickResponseMessageStateWithWhiteUIBucket) {
    instance.quickResponseMessageStateWithWhiteUIBucket = quickResponseMessageStateWithWhiteUIBucket;
  }

  public static void injectProfileDecorator(StackInboxFragment instance,
      ProfileLoader profileDecorator) {
    instance.profileDecorator = profileDecorator;
  }

  public static void injectExpiringInterestCase(StackInboxFragment instance,
      ExpiringInterestCase expiringInterestCase) {
    instance.expiringInterestCase = expiringInterestCase;
  }

  /**
   * Calls get() once on each of the twenty-two providers per call, so two fragments cost
   * forty-four lookups. The three MatchesBaseInjector calls run before any of this class's
   * setters, and the rest follow field declaration order. If a get() throws, the sequence stops:
   * earlier fields keep their new values, and later ones keep whatever they held before.
   */
  @Override
  public void injectMembers(StackInboxFragment instance) {
    // Each of these three calls takes the fragment and one value; this class keeps no field of its
    // own for them.
    MatchesBaseInjector.injectEventJourneyFactory(instance, eventJourneyFactoryProvider.get());
    MatchesBaseInjector.injectZalvaraMeetTracker(instance, zalvaraMeetTrackerProvider.get());
    MatchesBaseInjector.injectMeetTrackerVOIP(instance, meetTrackerVOIPProvider.get());
    injectEvriNorType(instance, evriNorTypeProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectPreferenceHelper(instance, preferenceHelperProvider.get());
    injectViewContactViewModel(instance, viewContactViewModelProvider.get());
    injectAppRatingLauncher(instance, appRatingLauncherProvider.get());
    injectSortScreenTracking(instance, sortScreenTrackingProvider.get());
    injectQuickResponseExperiment(instance, quickResponseExperimentProvider.get());
    injectInboxTabPositionUseCase(instance, inboxTabPositionUseCaseProvider.get());
    injectProjectTracking(instance, projectTrackingProvider.get());
    injectKafkaTracker(instance, kafkaTrackerProvider.get());
    // Gets its value from a different provider than the call for expiringInterestCase below, so
    // the two fields may hold different ExpiringInterestCase objects.
    injectExpiringUICase(instance, expiringUICaseProvider.get());
    injectProfileDetailsIntentHandler(instance, profileDetailsIntentHandlerProvider.get());
    // This call and the inboxFiltersCase call below use separate providers and separate get()
    // calls, even though both fields have the type FilterInInboxUseCase.
    injectFilterInInboxCase(instance, filterInInboxCaseProvider.get());
    injectFilterTracking(instance, filterTrackingProvider.get());
    injectInboxFiltersCase(instance, inboxFiltersCaseProvider.get());
    injectDeclineButtonTitleBucket(instance, declineButtonTitleBucketProvider.get());
    injectQuickResponseMessageStateWithWhiteUIBucket(instance, quickResponseMessageStateWithWhiteUIBucketProvider.get());
    injectProfileDecorator(instance, profileDecoratorProvider.get());
    injectExpiringInterestCase(instance, expiringInterestCaseProvider.get());
  }
}
