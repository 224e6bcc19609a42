/*
 * Fills the injected fields of an existing MeetsFragment from thirteen providers. injectMembers
 * resolves the providers in a fixed order and passes each value to a static setter. The first
 * three values go through MatchesBaseInjector's setters, the other ten through this class's own
 * inject methods, which assign the fragment's fields directly. The ExperimentBucket dependency is
 * the exception: it is stored on the fragment as its Provider, not as a resolved value. The static
 * setters can also be called on their own to set a single field.
 */
package com.zalvara.android.ui.chat.meet_tab;

import androidx.lifecycle.ViewModelProvider;

import app.chat.block.ProfileDetailIntentFactory;

import app.meet.MeetTracker;

import app.tracking.rules.EventJourneyFactory;

import app.voip.tracking.MeetVOIPTracker;

import com.zalvara.android.ui.chat.meet.GetProfilesForCall;
import com.zalvara.android.ui.chat.meet.IZalvaraMeetManager;
import com.zalvara.android.ui.chat.meet.IZalvaraMeetRepo;
import com.zalvara.android.ui.chat.meet.MeetPermissionState;
import com.zalvara.android.ui.matches.MatchesBaseInjector;
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket;

import injector.MembersInjector;

import javax.inject.Provider;

import notification.MeetCallRepo;

import chatlisting.ChatListingTracking;

public final class MeetsFragment_MembersInjector implements MembersInjector<MeetsFragment> {
  private final Provider<EventJourneyFactory> eventJourneyFactoryProvider;

  private final Provider<MeetTracker> zalvaraMeetTrackerProvider;

  private final Provider<MeetVOIPTracker> meetTrackerVOIPProvider;

  private final Provider<IZalvaraMeetManager> zalvaraMeetManagerProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<ProfileDetailIntentFactory> profileDetailsIntentHandlerProvider;

  private final Provider<GetProfilesForCall> getProfilesForCallProvider;

  private final Provider<IZalvaraMeetRepo> zalvaraMeetRepoProvider;

  private final Provider<EvriNorLauncher> evriNorLauncherProvider;

  /**
   * MeetPermissionState is also requested by MeetsViewModel_Factory; the fragment and its view
   * model see the same object only if the binding behind both providers hands out one shared
   * instance.
   */
  private final Provider<MeetPermissionState> meetPermissionStateProvider;

  private final Provider<MeetCallRepo> notificationRepoProvider;

  /**
   * Kept as a provider and passed on unresolved, so the ExperimentBucket is read whenever the
   * fragment calls get(), not when injection runs.
   */
  private final Provider<ExperimentBucket> voiceCallingExperimentProvider;

  private final Provider<ChatListingTracking> chatListingTrackingProvider;

  /**
   * Every parameter has a different Provider type argument, so passing two of them in the wrong
   * order fails to compile instead of wiring the wrong dependency into a field.
   */
  public MeetsFragment_MembersInjector(Provider<EventJourneyFactory> eventJourneyFactoryProvider,
      Provider<MeetTracker> zalvaraMeetTrackerProvider,
      Provider<MeetVOIPTracker> meetTrackerVOIPProvider,
      Provider<IZalvaraMeetManager> zalvaraMeetManagerProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<ProfileDetailIntentFactory> profileDetailsIntentHandlerProvider,
      Provider<GetProfilesForCall> getProfilesForCallProvider,
      Provider<IZalvaraMeetRepo> zalvaraMeetRepoProvider,
      Provider<EvriNorLauncher> evriNorLauncherProvider,
      Provider<MeetPermissionState> meetPermissionStateProvider,
      Provider<MeetCallRepo> notificationRepoProvider,
      Provider<ExperimentBucket> voiceCallingExperimentProvider,
      Provider<ChatListingTracking> chatListingTrackingProvider) {
    this.eventJourneyFactoryProvider = eventJourneyFactoryProvider;
    this.zalvaraMeetTrackerProvider = zalvaraMeetTrackerProvider;
    this.meetTrackerVOIPProvider = meetTrackerVOIPProvider;
    this.zalvaraMeetManagerProvider = zalvaraMeetManagerProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.profileDetailsIntentHandlerProvider = profileDetailsIntentHandlerProvider;
    this.getProfilesForCallProvider = getProfilesForCallProvider;
    this.zalvaraMeetRepoProvider = zalvaraMeetRepoProvider;
    this.evriNorLauncherProvider = evriNorLauncherProvider;
    this.meetPermissionStateProvider = meetPermissionStateProvider;
    this.notificationRepoProvider = notificationRepoProvider;
    this.voiceCallingExperimentProvider = voiceCallingExperimentProvider;
    this.chatListingTrackingProvider = chatListingTrackingProvider;
  }

  /**
   * Resolves twelve of the thirteen providers exactly once per call, starting with the three
   * MatchesBaseInjector fields, and writes each value right away; if a provider throws, fields set
   * before it keep their new values and the rest keep their old ones. Calling this again on the
   * same fragment overwrites every field.
   */
  @Override
  public void injectMembers(MeetsFragment instance) {
    // These three fields are written by MatchesBaseInjector's static setters, which take this
    // MeetsFragment as their instance argument; this class has no setters of its own for them.
    MatchesBaseInjector.injectEventJourneyFactory(instance, eventJourneyFactoryProvider.get());
    MatchesBaseInjector.injectZalvaraMeetTracker(instance, zalvaraMeetTrackerProvider.get());
    MatchesBaseInjector.injectMeetTrackerVOIP(instance, meetTrackerVOIPProvider.get());
    injectZalvaraMeetManager(instance, zalvaraMeetManagerProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectProfileDetailsIntentHandler(instance, profileDetailsIntentHandlerProvider.get());
    injectGetProfilesForCall(instance, getProfilesForCallProvider.get());
    injectZalvaraMeetRepo(instance, zalvaraMeetRepoProvider.get());
    // When evriNorLauncherProvider is backed by EvriNorLauncher_Factory, each injection gives the
    // fragment a launcher built from a freshly requested EvriNorType.
    injectEvriNorLauncher(instance, evriNorLauncherProvider.get());
    injectMeetPermissionState(instance, meetPermissionStateProvider.get());
    injectNotificationRepo(instance, notificationRepoProvider.get());
    // The only argument without get(): the setter's parameter is Provider<ExperimentBucket>,
    // matching the type of the field it writes.
    injectVoiceCallingExperiment(instance, voiceCallingExperimentProvider);
    injectChatListingTracking(instance, chatListingTrackingProvider.get());
  }

  /**
   * Returns the instance typed as MembersInjector<MeetsFragment>, so holders of that interface
   * reach only injectMembers, while the static setters stay callable on the class.
   */
  public static MembersInjector<MeetsFragment> create(
      Provider<EventJourneyFactory> eventJourneyFactoryProvider,
      Provider<MeetTracker> zalvaraMeetTrackerProvider,
      Provider<MeetVOIPTracker> meetTrackerVOIPProvider,
      Provider<IZalvaraMeetManager> zalvaraMeetManagerProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<ProfileDetailIntentFactory> profileDetailsIntentHandlerProvider,
      Provider<GetProfilesForCall> getProfilesForCallProvider,
      Provider<IZalvaraMeetRepo> zalvaraMeetRepoProvider,
      Provider<EvriNorLauncher> evriNorLauncherProvider,
      Provider<MeetPermissionState> meetPermissionStateProvider,
      Provider<MeetCallRepo> notificationRepoProvider,
      Provider<ExperimentBucket> voiceCallingExperimentProvider,
      Provider<ChatListingTracking> chatListingTrackingProvider) {
    return new MeetsFragment_MembersInjector(eventJourneyFactoryProvider, zalvaraMeetTrackerProvider, meetTrackerVOIPProvider, zalvaraMeetManagerProvider, viewModelFactoryProvider, profileDetailsIntentHandlerProvider, getProfilesForCallProvider, zalvaraMeetRepoProvider, evriNorLauncherProvider, meetPermissionStateProvider, notificationRepoProvider, voiceCallingExperimentProvider, chatListingTrackingProvider);
  }

  /**
   * Each static setter is a bare assignment with no null check and no copy, so the fragment field
   * must be accessible from this package and a null passed in is stored as is.
   */
  public static void injectZalvaraMeetManager(MeetsFragment instance,
      IZalvaraMeetManager zalvaraMeetManager) {
    instance.zalvaraMeetManager = zalvaraMeetManager;
  }

  public static void injectViewModelFactory(MeetsFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectProfileDetailsIntentHandler(MeetsFragment instance,
      ProfileDetailIntentFactory profileDetailsIntentHandler) {
    instance.profileDetailsIntentHandler = profileDetailsIntentHandler;
  }

  public static void injectGetProfilesForCall(MeetsFragment instance,
      GetProfilesForCall getProfilesForCall) {
    instance.getProfilesForCall = getProfilesForCall;
  }

  public static void injectZalvaraMeetRepo(MeetsFragment instance, IZalvaraMeetRepo zalvaraMeetRepo) {
    instance.zalvaraMeetRepo = zalvaraMeetRepo;
  }

  public static void injectEvriNorLauncher(MeetsFragment instance,
      EvriNorLauncher evriNorLauncher) {
    instance.evriNorLauncher = evriNorLauncher;
  }

  public static void injectMeetPermissionState(MeetsFragment instance,
      MeetPermissionState meetPermissionState) {
    instance.meetPermissionState = meetPermissionState;
  }

  public static void injectNotificationRepo(MeetsFragment instance,
      MeetCallRepo notificationRepo) {
    instance.notificationRepo = notificationRepo;
  }

  /**
   * Because the Provider itself is stored, repeated get() calls from the fragment can return
   * different ExperimentBucket objects, depending on how that provider is bound.
   */
  public static void injectVoiceCallingExperiment(MeetsFragment instance,
      Provider<ExperimentBucket> voiceCallingExperiment) {
    instance.voiceCallingExperiment = voiceCallingExperiment;
  }

  public static void injectChatListingTracking(MeetsFragment instance,
      ChatListingTracking chatListingTracking) {
    instance.chatListingTracking = chatListingTracking;
  }
}
