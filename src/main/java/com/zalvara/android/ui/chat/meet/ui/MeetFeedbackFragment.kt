/*
 * Bottom sheet that asks for a rating after a call. newInstance puts the call type and the other
 * profile's id into the arguments and keeps the submit callback in a field. onCreateView injects
 * the two trackers by hand from the injector's component. On submit, it reads the arguments back,
 * sends one rating event named after the call type, runs the callback and closes the sheet.
 */
package com.zalvara.android.ui.chat.meet.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.chat.di.Injector
import app.meet.MeetTracker
import app.voip.tracking.MeetVOIPTracker
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zalvara.android.ui.chat.meet.receivers.CallType
import databinding.FragmentMeetFeedbackBinding
import voipdata.MeetVOIPTrackerData
import javax.inject.Provider

/**
 * The feedback asked after a connected call: the member rates it (1 to 5 stars) and submits; the
 * rating is tracked and [onSubmitted] runs.
 */
class MeetFeedbackFragment : BottomSheetDialogFragment() {

    lateinit var feedbackTracker: MeetTracker
    lateinit var meetTrackerVOIP: MeetVOIPTracker

    /** Kept in a field only: a host that the system recreates sets it again on the restored form. */
    internal var onSubmitted: () -> Unit = {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val component = Injector.getInjector()
        // The generated members injector fills both tracker fields from providers on the
        // component. This must happen before the click listener below can fire, since that
        // listener uses meetTrackerVOIP.
        MeetFeedbackFragment_MembersInjector(Provider { component.meetTracker() }, Provider { component.meetVOIPTracker() }).injectMembers(this)
        val binding = FragmentMeetFeedbackBinding.inflate(inflater, container, false)
        binding.btnSubmit.setOnClickListener {
            // A missing argument falls back to Voice. Any type other than Voice, for example
            // Video, produces video_call_rating.
            val callType = arguments?.getParcelable<CallType>(CALL_TYPE) ?: CallType.Voice
            val event = if (callType == CallType.Voice) "voice_call_rating" else "video_call_rating"
            meetTrackerVOIP.trackVoipEvent(
                MeetVOIPTrackerData.CallRating(event, arguments?.getString(PROFILE_ID).orEmpty(), binding.ratingBar.rating.toInt(), emptyList())
            )
            onSubmitted()
            // The state-loss variant lets the sheet close even when the host has already saved its
            // state.
            dismissAllowingStateLoss()
        }
        return binding.root
    }

    companion object {
        private const val CALL_TYPE = "call_type"
        private const val PROFILE_ID = "profile_id"

        fun newInstance(callType: CallType, profileId: String, onSubmitted: () -> Unit) = MeetFeedbackFragment().apply {
            arguments = Bundle().apply {
                putParcelable(CALL_TYPE, callType)
                putString(PROFILE_ID, profileId)
            }
            this.onSubmitted = onSubmitted
        }
    }
}
