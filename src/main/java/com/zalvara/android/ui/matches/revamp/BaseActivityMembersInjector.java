/*
 * Static setters that write a MeetCallRepo, a TrackerManager and an EventJourneyFactory into the
 * matching fields of a BaseActivity; each assigns its argument directly, so call order does not
 * matter.
 */
package com.zalvara.android.ui.matches.revamp;

import app.tracking.rules.EventJourneyFactory;

import repository.MeetCallRepo;

import app.tracking3.TrackerManager;


public final class BaseActivityMembersInjector {

  public static void injectRepo(BaseActivity instance, MeetCallRepo repo) {
    instance.repo = repo;
  }

  public static void injectTrackerManager(BaseActivity instance, TrackerManager trackerManager) {
    instance.trackerManager = trackerManager;
  }

  public static void injectEventJourneyFactory(BaseActivity instance,
                                               EventJourneyFactory eventJourneyFactory) {
    instance.eventJourneyFactory = eventJourneyFactory;
  }
}
