package com.zalvara.android.ui.profile.card.v2

import android.view.View

/**
 * A screen that can show the expiring-interest coach mark of a profile card: a hint anchored to
 * the card's expiring tag. [onDismiss] runs when the member dismisses it.
 */
interface CoachMarkHost {
    fun showCoachMark(anchor: View, profileId: String, onDismiss: () -> Unit)
}
