package com.zalvara.android.ui.inbox.stack.accepts

/**
 * The profile is a VIP member: its contact is reached through a consultant call.
 */
data class ViewContactVIPState(val profileId: String) : AcceptedCtaViewState()
