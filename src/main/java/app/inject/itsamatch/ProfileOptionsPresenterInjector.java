/*
 * Sets three fields on a MatchesDelegatesAdapter: eventJourneyCompat, loaderPlaceHolderDelegate
 * and trackerManager. The method names do not describe the values: injectConfig sets the
 * EventCompat, injectNavigator sets a GenderBannerAdapter, and injectLogger sets the
 * TrackerManager.
 */
package app.inject.itsamatch;

import journeycompat.EventCompat;

import app.tracking3.TrackerManager;


public final class ProfileOptionsPresenterInjector {
  public static void injectConfig(MatchesDelegatesAdapter instance, EventCompat eventJourneyCompat) {
    instance.eventJourneyCompat = eventJourneyCompat;
  }

  public static void injectNavigator(MatchesDelegatesAdapter instance,
      GenderBannerAdapter loaderPlaceHolderDelegate) {
    instance.loaderPlaceHolderDelegate = loaderPlaceHolderDelegate;
  }

  public static void injectLogger(MatchesDelegatesAdapter instance, TrackerManager trackerManager) {
    instance.trackerManager = trackerManager;
  }
}
