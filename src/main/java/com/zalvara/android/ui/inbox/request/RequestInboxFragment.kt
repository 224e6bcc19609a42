package com.zalvara.android.ui.inbox.request

import com.zalvara.android.ui.inbox.request.accepted_request.request_accepted.AcceptedRequestFragment
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants

/**
 * The Requests tab of the inbox: the photo and phone requests members sent the member, still to
 * answer, under the same filter header (all, phone, photo), refresh and empty state as the
 * accepted-requests list. The "source" argument is the ordinal of the home panel it was opened from.
 */
class RequestInboxFragment : AcceptedRequestFragment() {

    /** The home panel (ordinal) this tab was opened from, -1 if unknown. */
    val source: Int get() = arguments?.getInt(ARG_SOURCE, -1) ?: -1

    override fun getProfileType(): ProfileTypeConstants = ProfileTypeConstants.request_inbox

    private companion object {
        const val ARG_SOURCE = "source"
    }
}
