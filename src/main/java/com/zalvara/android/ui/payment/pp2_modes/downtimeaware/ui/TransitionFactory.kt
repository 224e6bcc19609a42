/*
 * Creates a new TransitionSet on each call; its fade, bounds and clip-bounds transitions run
 * together, so a whole change lasts about 2300 ms.
 */
package com.zalvara.android.ui.payment.pp2_modes.downtimeaware.ui

import androidx.transition.ChangeBounds
import androidx.transition.ChangeClipBounds
import androidx.transition.Fade
import androidx.transition.TransitionSet

internal val TransitionFactory = {
    TransitionSet()
            .addTransition(Fade().setDuration(500))
            .addTransition(ChangeBounds().setDuration(300))
            .addTransition(ChangeClipBounds().setDuration(2300))
}
