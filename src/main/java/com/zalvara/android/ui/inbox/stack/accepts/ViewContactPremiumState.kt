/*
 * Carries the profile id and premium flags that a view-contact call to action for an accepted
 * profile is built from.
 */
package com.zalvara.android.ui.inbox.stack.accepts

data class ViewContactPremiumState(
    val profileId: String,
    val isExclusiveUser: Boolean = false,
    val isCurrentPremiumUser: Boolean = false,
) : AcceptedCtaViewState()
