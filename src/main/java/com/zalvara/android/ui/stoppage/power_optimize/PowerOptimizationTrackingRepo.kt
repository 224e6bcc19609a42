package com.zalvara.android.ui.stoppage.power_optimize

import app.voip.tracking.MeetVOIPTracker
import voipdata.MeetVOIPTrackerData
import javax.inject.Inject

/** Tracks the power-optimisation prompt calls need (the app kept out of battery optimisation to ring). */
interface IPowerOptimisationTrackingRepo {
    fun track(event: String)
}

class PowerOptimizationTrackingRepo @Inject constructor(private val tracker: MeetVOIPTracker) : IPowerOptimisationTrackingRepo {
    override fun track(event: String) = tracker.trackVoipEvent(MeetVOIPTrackerData.Miscellaneous(event))
}
