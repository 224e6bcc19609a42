package app.call.state

import com.zalvara.android.ui.chat.meet.ui.CallDetails

/**
 * Sealed class representing all possible call states.
 * Immutable and exhaustive - ensures all states are handled.
 */
sealed class CallState {
    /**
     * Every state carries the call's details, so callers can read them from any CallState without
     * matching the subtype first. Only CallEndedState adds more: an isMissed flag that defaults to
     * false.
     */
    abstract val details: CallDetails

    /** Data class for incoming call with all details */
    data class IncomingCallState(
        override val details: CallDetails,
    ) : CallState()

    /** Data class for outgoing call */
    data class OutgoingCallState(
        override val details: CallDetails,
    ) : CallState()

    /** Data class for connecting call */
    data class CallConnectingState(
        override val details: CallDetails,
    ) : CallState()

    /** Data class for connected/active call */
    data class CallConnectedState(
        override val details: CallDetails,
    ) : CallState()

    /** Data class for ended call */
    data class CallEndedState(
        override val details: CallDetails,
        val isMissed: Boolean = false,
    ) : CallState()

    /** Data class for success/complete state */
    data class CallEndedSuccessState(
        override val details: CallDetails,
    ) : CallState()
}
