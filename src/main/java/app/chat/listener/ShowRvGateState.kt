package app.chat.listener

/**
 * Card state asking the view to cover the profile with the recently-viewed gate; [data] holds
 * the upgrade parameters used when the member taps upgrade.
 */
data class ShowRvGateState(val data: Map<String, String>) : ProfileCardState()
