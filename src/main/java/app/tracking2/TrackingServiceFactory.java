/*
 * Builds the TrackerManager by passing fifteen trackers to TrackingModule.createEventTrackers.
 * Four supporting objects go with them: a CtaExperiment, a TrackingConfig, an EventLogger and a
 * SessionManager. Providers are stored when the factory is built and resolved together in get(),
 * so no tracker is created until a TrackerManager is requested. newInstance() is the shared path
 * for get() and for callers that hold concrete objects. The module's result passes through
 * Preconditions.d before it is returned.
 */
package app.tracking2;

import experiments.CtaExperiment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import logging.EventLogger;

import app.tracking3.AnalyticsTracker;
import app.tracking3.BannerTracker;
import app.tracking3.ContactTracker;
import app.tracking3.CtaActionTracker;
import app.tracking3.FirebaseTracker;
import app.tracking3.ImageEmptyTracker;
import app.tracking3.ListingMonitoringTracker;
import app.tracking3.MatchesMBTracker;
import app.tracking3.MyZalvaraTapTracker;
import app.tracking3.NotificationTracker;
import app.tracking3.ProfileMarkAsViewedTracker;
import app.tracking3.ProfileViewRedesignTracker;
import app.tracking3.RatingTracker;
import app.tracking3.ScreenTracker;
import app.tracking3.SearchTracker;
import app.tracking3.TrackerManager;

import config.TrackingConfig;

import javax.inject.Provider;

import session.SessionManager;

public final class TrackingServiceFactory implements Factory<TrackerManager> {
  /**
   * The receiver for createEventTrackers. Every TrackerManager from this factory comes from this
   * one module instance.
   */
  private final TrackingModule module;

  /**
   * The first of fifteen tracker providers. Each is read once per get(), and whether it returns a
   * new or a shared tracker depends on its own binding.
   */
  private final Provider<BannerTracker> bannerTrackerProvider;

  private final Provider<SearchTracker> searchTrackerProvider;

  private final Provider<FirebaseTracker> firebaseTrackerProvider;

  private final Provider<ProfileMarkAsViewedTracker> profileMarkAsViewedTrackerProvider;

  /**
   * Not a tracker. The CTA experiment sits fifth in every argument list, between the
   * mark-as-viewed and listing-monitoring trackers.
   */
  private final Provider<CtaExperiment> ctaExperimentProvider;

  private final Provider<ListingMonitoringTracker> listingMonitoringTrackerProvider;

  private final Provider<NotificationTracker> notificationTrackerProvider;

  private final Provider<CtaActionTracker> ctaActionTrackerProvider;

  private final Provider<ImageEmptyTracker> imageEmptyTrackerProvider;

  /**
   * TrackingConfig is the tenth argument. It goes to the module alongside the trackers and is not
   * read in this class.
   */
  private final Provider<TrackingConfig> trackingConfigProvider;

  private final Provider<MatchesMBTracker> matchesMBTrackerProvider;

  private final Provider<ProfileViewRedesignTracker> profileViewRedesignTrackerProvider;

  private final Provider<ContactTracker> contactTrackerProvider;

  /**
   * EventLogger, like SessionManager further down, is a non-tracker input passed straight through
   * to createEventTrackers.
   */
  private final Provider<EventLogger> eventLoggerProvider;

  private final Provider<ScreenTracker> screenTrackerProvider;

  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  private final Provider<RatingTracker> ratingTrackerProvider;

  private final Provider<MyZalvaraTapTracker> myZalvaraTapTrackerProvider;

  /**
   * The last of the 19 providers, resolved last in get().
   */
  private final Provider<SessionManager> sessionManagerProvider;

  /**
   * Stores the module and the 19 providers without checks, so nothing is resolved, and no provider
   * can fail, until get() runs.
   */
  public TrackingServiceFactory(TrackingModule module,
      Provider<BannerTracker> bannerTrackerProvider,
      Provider<SearchTracker> searchTrackerProvider,
      Provider<FirebaseTracker> firebaseTrackerProvider,
      Provider<ProfileMarkAsViewedTracker> profileMarkAsViewedTrackerProvider,
      Provider<CtaExperiment> ctaExperimentProvider,
      Provider<ListingMonitoringTracker> listingMonitoringTrackerProvider,
      Provider<NotificationTracker> notificationTrackerProvider,
      Provider<CtaActionTracker> ctaActionTrackerProvider,
      Provider<ImageEmptyTracker> imageEmptyTrackerProvider,
      Provider<TrackingConfig> trackingConfigProvider,
      Provider<MatchesMBTracker> matchesMBTrackerProvider,
      Provider<ProfileViewRedesignTracker> profileViewRedesignTrackerProvider,
      Provider<ContactTracker> contactTrackerProvider, Provider<EventLogger> eventLoggerProvider,
      Provider<ScreenTracker> screenTrackerProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<RatingTracker> ratingTrackerProvider,
      Provider<MyZalvaraTapTracker> myZalvaraTapTrackerProvider,
      Provider<SessionManager> sessionManagerProvider) {
    this.module = module;
    this.bannerTrackerProvider = bannerTrackerProvider;
    this.searchTrackerProvider = searchTrackerProvider;
    this.firebaseTrackerProvider = firebaseTrackerProvider;
    this.profileMarkAsViewedTrackerProvider = profileMarkAsViewedTrackerProvider;
    this.ctaExperimentProvider = ctaExperimentProvider;
    this.listingMonitoringTrackerProvider = listingMonitoringTrackerProvider;
    this.notificationTrackerProvider = notificationTrackerProvider;
    this.ctaActionTrackerProvider = ctaActionTrackerProvider;
    this.imageEmptyTrackerProvider = imageEmptyTrackerProvider;
    this.trackingConfigProvider = trackingConfigProvider;
    this.matchesMBTrackerProvider = matchesMBTrackerProvider;
    this.profileViewRedesignTrackerProvider = profileViewRedesignTrackerProvider;
    this.contactTrackerProvider = contactTrackerProvider;
    this.eventLoggerProvider = eventLoggerProvider;
    this.screenTrackerProvider = screenTrackerProvider;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    this.ratingTrackerProvider = ratingTrackerProvider;
    this.myZalvaraTapTrackerProvider = myZalvaraTapTrackerProvider;
    // To add a tracker, insert it at the same slot in eight places: the fields, the constructor
    // parameters and this block, create()'s parameters and its forwarding call, newInstance(), the
    // createEventTrackers call, and get().
    this.sessionManagerProvider = sessionManagerProvider;
  }

  /**
   * A static counterpart of the constructor with the same 20 parameters. It only forwards them.
   */
  public static TrackingServiceFactory create(TrackingModule module,
      Provider<BannerTracker> bannerTrackerProvider,
      Provider<SearchTracker> searchTrackerProvider,
      Provider<FirebaseTracker> firebaseTrackerProvider,
      Provider<ProfileMarkAsViewedTracker> profileMarkAsViewedTrackerProvider,
      Provider<CtaExperiment> ctaExperimentProvider,
      Provider<ListingMonitoringTracker> listingMonitoringTrackerProvider,
      Provider<NotificationTracker> notificationTrackerProvider,
      Provider<CtaActionTracker> ctaActionTrackerProvider,
      Provider<ImageEmptyTracker> imageEmptyTrackerProvider,
      Provider<TrackingConfig> trackingConfigProvider,
      Provider<MatchesMBTracker> matchesMBTrackerProvider,
      Provider<ProfileViewRedesignTracker> profileViewRedesignTrackerProvider,
      Provider<ContactTracker> contactTrackerProvider, Provider<EventLogger> eventLoggerProvider,
      Provider<ScreenTracker> screenTrackerProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<RatingTracker> ratingTrackerProvider,
      Provider<MyZalvaraTapTracker> myZalvaraTapTrackerProvider,
      Provider<SessionManager> sessionManagerProvider) {
    // No two of the 20 parameter types are alike. Passing them out of order would fail to compile
    // instead of mixing up trackers.
    return new TrackingServiceFactory(module, bannerTrackerProvider, searchTrackerProvider, firebaseTrackerProvider, profileMarkAsViewedTrackerProvider, ctaExperimentProvider, listingMonitoringTrackerProvider, notificationTrackerProvider, ctaActionTrackerProvider, imageEmptyTrackerProvider, trackingConfigProvider, matchesMBTrackerProvider, profileViewRedesignTrackerProvider, contactTrackerProvider, eventLoggerProvider, screenTrackerProvider, analyticsTrackerProvider, ratingTrackerProvider, myZalvaraTapTrackerProvider, sessionManagerProvider);
  }

  /**
   * Takes ready objects, so code holding all 19 dependencies can obtain a TrackerManager without
   * any providers.
   */
  public static TrackerManager newInstance(TrackingModule module,
      BannerTracker bannerTracker, SearchTracker searchTracker, FirebaseTracker firebaseTracker,
      ProfileMarkAsViewedTracker profileMarkAsViewedTracker, CtaExperiment ctaExperiment,
      ListingMonitoringTracker listingMonitoringTracker,
      NotificationTracker notificationTracker, CtaActionTracker ctaActionTracker,
      ImageEmptyTracker imageEmptyTracker, TrackingConfig trackingConfig,
      MatchesMBTracker matchesMBTracker,
      ProfileViewRedesignTracker profileViewRedesignTracker, ContactTracker contactTracker,
      EventLogger eventLogger, ScreenTracker screenTracker, AnalyticsTracker analyticsTracker,
      RatingTracker ratingTracker, MyZalvaraTapTracker myZalvaraTapTracker,
      SessionManager sessionManager) {
    // createEventTrackers does all the assembly. This line only wraps its result in
    // Preconditions.d.
    return Preconditions.d(module.createEventTrackers(bannerTracker, searchTracker, firebaseTracker, profileMarkAsViewedTracker, ctaExperiment, listingMonitoringTracker, notificationTracker, ctaActionTracker, imageEmptyTracker, trackingConfig, matchesMBTracker, profileViewRedesignTracker, contactTracker, eventLogger, screenTracker, analyticsTracker, ratingTracker, myZalvaraTapTracker, sessionManager));
  }

  @Override
  public TrackerManager get() {
    // Resolves every provider left to right before calling newInstance. If one throws, the later
    // providers are not touched and no TrackerManager is built. Each call repeats the whole
    // process.
    return newInstance(module, bannerTrackerProvider.get(), searchTrackerProvider.get(), firebaseTrackerProvider.get(), profileMarkAsViewedTrackerProvider.get(), ctaExperimentProvider.get(), listingMonitoringTrackerProvider.get(), notificationTrackerProvider.get(), ctaActionTrackerProvider.get(), imageEmptyTrackerProvider.get(), trackingConfigProvider.get(), matchesMBTrackerProvider.get(), profileViewRedesignTrackerProvider.get(), contactTrackerProvider.get(), eventLoggerProvider.get(), screenTrackerProvider.get(), analyticsTrackerProvider.get(), ratingTrackerProvider.get(), myZalvaraTapTrackerProvider.get(), sessionManagerProvider.get());
  }
}
