/*
 * Assigns a ProfileDetailIntentFactory to an AcceptedRequestFragment's intentFactory field. The
 * fragment later uses that field to build its profile detail intent.
 */
package com.zalvara.android.ui.inbox.request.accepted_request.request_accepted;


import app.chat.block.ProfileDetailIntentFactory;

public final class AcceptedRequestFragment_MembersInjector {

  public static void injectIntentFactory(AcceptedRequestFragment instance,
      ProfileDetailIntentFactory intentFactory) {
    instance.intentFactory = intentFactory;
  }
}
