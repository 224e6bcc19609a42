package app.chat.listener

/**
 * Posted when the profile is restricted: the card shows the blocked-profile gate, with [data]
 * (source and profile id) passed on to the upgrade flow.
 */
data class ShowBlockedProfileState(val data: Map<String, String>) : ProfileCardState()
