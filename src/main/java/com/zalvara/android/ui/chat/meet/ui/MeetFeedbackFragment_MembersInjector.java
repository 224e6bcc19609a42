/*
 * Sets two fields on MeetFeedbackFragment: a MeetTracker stored as feedbackTracker and a
 * MeetVOIPTracker. injectMembers asks each provider once and passes the value to a static setter
 * that writes the field directly. create only wraps the two providers.
 */
package com.zalvara.android.ui.chat.meet.ui;

import app.meet.MeetTracker;
import app.voip.tracking.MeetVOIPTracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MeetFeedbackFragment_MembersInjector implements MembersInjector<MeetFeedbackFragment> {
  private final Provider<MeetTracker> feedbackTrackerProvider;

  private final Provider<MeetVOIPTracker> meetTrackerVOIPProvider;

  public MeetFeedbackFragment_MembersInjector(Provider<MeetTracker> feedbackTrackerProvider,
      Provider<MeetVOIPTracker> meetTrackerVOIPProvider) {
    this.feedbackTrackerProvider = feedbackTrackerProvider;
    this.meetTrackerVOIPProvider = meetTrackerVOIPProvider;
  }

  @Override
  public void injectMembers(MeetFeedbackFragment instance) {
    // The feedback tracker is assigned before the VOIP tracker. Both fields stay unset until this
    // method returns, so fragment code that reads them must run after injection.
    injectFeedbackTracker(instance, feedbackTrackerProvider.get());
    injectMeetTrackerVOIP(instance, meetTrackerVOIPProvider.get());
  }

  public static MembersInjector<MeetFeedbackFragment> create(
      Provider<MeetTracker> feedbackTrackerProvider,
      Provider<MeetVOIPTracker> meetTrackerVOIPProvider) {
    return new MeetFeedbackFragment_MembersInjector(feedbackTrackerProvider, meetTrackerVOIPProvider);
  }

  public static void injectFeedbackTracker(MeetFeedbackFragment instance,
      MeetTracker feedbackTracker) {
    instance.feedbackTracker = feedbackTracker;
  }

  public static void injectMeetTrackerVOIP(MeetFeedbackFragment instance,
      MeetVOIPTracker meetTrackerVOIP) {
    instance.meetTrackerVOIP = meetTrackerVOIP;
  }
}
