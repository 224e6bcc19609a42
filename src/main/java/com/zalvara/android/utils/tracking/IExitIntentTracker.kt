package com.zalvara.android.utils.tracking

/**
 * The exit-intent tracking the tracking module binds (to [ExitIntentTrackingUseCase]). Nothing in
 * the app calls a member of it yet.
 */
interface IExitIntentTracker
