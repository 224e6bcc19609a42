package com.zalvara.android.ui.relationship.views

/**
 * Decides whether the member gets the profile card without the post-connect call to action
 * (an experiment case).
 */
interface NoPostConnectCta {
    fun isEligible(): Boolean
}
