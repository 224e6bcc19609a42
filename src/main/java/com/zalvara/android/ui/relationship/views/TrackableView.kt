package com.zalvara.android.ui.relationship.views

/**
 * An experiment case a relationship view checks, such as the profile card without a post-connect
 * CTA: [isEligible] tells whether the member is in it, [isEnabled] whether the view applies it.
 */
interface TrackableView : NoPostConnectCta {
    override fun isEligible(): Boolean

    fun isEnabled(): Boolean = isEligible()
}
