package app.chat.state

import call.CallRequest

/** A chat row asks for a call with its profile. */
data class ActionSummary(val callRequest: CallRequest) : ScreenState()
