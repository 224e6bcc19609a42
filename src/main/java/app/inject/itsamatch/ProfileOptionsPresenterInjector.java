package app.inject.itsamatch;

import app.event.EventCompat;

import app.tracking3.TrackerManager;

import dagger.MembersInjector;

/**
 * Method names differ from the fields they set. injectNavigator sets loaderPlaceHolderDelegate,
 * injectConfig sets eventJourneyCompat, and injectLogger sets trackerManager.
 */
public final class ProfileOptionsPresenterInjector implements MembersInjector<MatchesDelegatesAdapter> {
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
