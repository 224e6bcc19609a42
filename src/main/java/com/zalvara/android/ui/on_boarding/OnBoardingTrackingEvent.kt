package com.zalvara.android.ui.on_boarding

/**
 * Events of the onboarding (bulk interest) list; the constant name is the tracked event name.
 */
enum class OnBoardingTrackingEvent {
    resurface_new,
    resurface_new_skipped,
    resurface_new_intsent
}
