/*
 * Fills the injectable fields of FullScreenCallActivity with seven values, one from each provider.
 * injectMembers first sets three fields through BaseActivityMembersInjector's setters, then four
 * meet-specific fields through this class's own static setters. Those static setters write the
 * fields directly, so they can be called one at a time. create only bundles the seven providers
 * into an injector.
 */
package com.zalvara.android.ui.chat.meet.ui;

import app.meet.MeetTracker;
import app.tracking.rules.EventJourneyFactory;
import app.tracking3.TrackerManager;
import app.voip.tracking.MeetVOIPTracker;

import com.zalvara.android.ui.chat.meet.IZalvaraMeetManager;
import com.zalvara.android.ui.chat.meet.MeetPermissionState;
import com.zalvara.android.ui.matches.revamp.BaseActivityMembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

import repository.MeetCallRepo;

public final class FullScreenCallActivity_MembersInjector implements MembersInjector<FullScreenCallActivity> {
  private final Provider<EventJourneyFactory> eventJourneyFactoryProvider;

  private final Provider<MeetCallRepo> repoProvider;

  private final Provider<TrackerManager> trackerManagerProvider;

  private final Provider<MeetTracker> zalvaraMeetTrackerProvider;

  private final Provider<IZalvaraMeetManager> zalvaraMeetManagerProvider;

  private final Provider<MeetVOIPTracker> meetTrackerVOIPProvider;

  private final Provider<MeetPermissionState> zalvaraMeetPermissionStateProvider;

  public FullScreenCallActivity_MembersInjector(
      Provider<EventJourneyFactory> eventJourneyFactoryProvider, Provider<MeetCallRepo> repoProvider,
      Provider<TrackerManager> trackerManagerProvider,
      Provider<MeetTracker> zalvaraMeetTrackerProvider,
      Provider<IZalvaraMeetManager> zalvaraMeetManagerProvider,
      Provider<MeetVOIPTracker> meetTrackerVOIPProvider,
      Provider<MeetPermissionState> zalvaraMeetPermissionStateProvider) {
    this.eventJourneyFactoryProvider = eventJourneyFactoryProvider;
    this.repoProvider = repoProvider;
    this.trackerManagerProvider = trackerManagerProvider;
    this.zalvaraMeetTrackerProvider = zalvaraMeetTrackerProvider;
    this.zalvaraMeetManagerProvider = zalvaraMeetManagerProvider;
    this.meetTrackerVOIPProvider = meetTrackerVOIPProvider;
    this.zalvaraMeetPermissionStateProvider = zalvaraMeetPermissionStateProvider;
  }

  @Override
  public void injectMembers(FullScreenCallActivity instance) {
    // The event journey factory, repository and tracker manager go through
    // BaseActivityMembersInjector's static setters rather than this class's, so renaming one of
    // those setters means changing these three lines.
    BaseActivityMembersInjector.injectEventJourneyFactory(instance, eventJourneyFactoryProvider.get());
    BaseActivityMembersInjector.injectRepo(instance, repoProvider.get());
    BaseActivityMembersInjector.injectTrackerManager(instance, trackerManagerProvider.get());
    // From here on the fields are set by this class. Each provider's get() runs once per
    // injectMembers call, so a second call may assign new objects unless the binding is scoped.
    injectZalvaraMeetTracker(instance, zalvaraMeetTrackerProvider.get());
    injectZalvaraMeetManager(instance, zalvaraMeetManagerProvider.get());
    injectMeetTrackerVOIP(instance, meetTrackerVOIPProvider.get());
    injectZalvaraMeetPermissionState(instance, zalvaraMeetPermissionStateProvider.get());
  }

  /**
   * Passes the seven providers to the constructor in the same order without calling any of them,
   * so no dependency is created until injectMembers runs.
   */
  public static MembersInjector<FullScreenCallActivity> create(
      Provider<EventJourneyFactory> eventJourneyFactoryProvider, Provider<MeetCallRepo> repoProvider,
      Provider<TrackerManager> trackerManagerProvider,
      Provider<MeetTracker> zalvaraMeetTrackerProvider,
      Provider<IZalvaraMeetManager> zalvaraMeetManagerProvider,
      Provider<MeetVOIPTracker> meetTrackerVOIPProvider,
      Provider<MeetPermissionState> zalvaraMeetPermissionStateProvider) {
    return new FullScreenCallActivity_MembersInjector(eventJourneyFactoryProvider, repoProvider, trackerManagerProvider, zalvaraMeetTrackerProvider, zalvaraMeetManagerProvider, meetTrackerVOIPProvider, zalvaraMeetPermissionStateProvider);
  }

  /**
   * Each of the four setters assigns the field directly, so those fields on FullScreenCallActivity
   * must stay visible from this package.
   */
  public static void injectZalvaraMeetTracker(FullScreenCallActivity instance,
      MeetTracker zalvaraMeetTracker) {
    instance.zalvaraMeetTracker = zalvaraMeetTracker;
  }

  public static void injectZalvaraMeetManager(FullScreenCallActivity instance,
      IZalvaraMeetManager zalvaraMeetManager) {
    instance.zalvaraMeetManager = zalvaraMeetManager;
  }

  public static void injectMeetTrackerVOIP(FullScreenCallActivity instance,
      MeetVOIPTracker meetTrackerVOIP) {
    instance.meetTrackerVOIP = meetTrackerVOIP;
  }

  public static void injectZalvaraMeetPermissionState(FullScreenCallActivity instance,
      MeetPermissionState zalvaraMeetPermissionState) {
    instance.zalvaraMeetPermissionState = zalvaraMeetPermissionState;
  }
}
