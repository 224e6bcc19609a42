/*
 * A view state that carries only a profile id, as a subtype of AcceptedCtaViewState.
 */
package com.zalvara.android.ui.inbox.stack.accepts

data class RedirectToChatState(val profileId: String): AcceptedCtaViewState()
