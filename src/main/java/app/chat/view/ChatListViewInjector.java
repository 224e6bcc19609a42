/*
 * Static setters write dependencies straight into a ChatListView's fields: two experiment buckets
 * and a call tracker. The view lives in another package, so those three fields must be public for
 * these assignments to compile, and each call simply overwrites its field.
 */
package app.chat.view;

import app.voip.tracking.MeetVOIPTracker;

import com.zalvara.android.feature.chat.presentation.chat_list.view.ChatListView;
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket;


public final class ChatListViewInjector {
  public static void injectChatUIRevampBucket(ChatListView instance,
      ExperimentBucket chatUIRevampBucket) {
    instance.chatUIRevampBucket = chatUIRevampBucket;
  }

  public static void injectMeetTrackerVOIP(ChatListView instance,
      MeetVOIPTracker meetTrackerVOIP) {
    instance.meetTrackerVOIP = meetTrackerVOIP;
  }

  public static void injectVoipCallingExperiment(ChatListView instance,
      ExperimentBucket voipCallingExperiment) {
    instance.voipCallingExperiment = voipCallingExperiment;
  }
}
