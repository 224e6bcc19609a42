package com.zalvara.android.utils.tracking

import javax.inject.Inject

/** The exit-intent tracking, bound by the tracking module as the one [IExitIntentTracker]. */
class ExitIntentTrackingUseCase @Inject constructor() : IExitIntentTracker
