package app.di.core

/**
 * An app-wide event: the member's profile visibility changed ([profileHidden]), so lists reload.
 */
data class BroadcastEvent(val profileHidden: Boolean)
