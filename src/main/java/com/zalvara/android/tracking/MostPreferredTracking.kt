package com.zalvara.android.tracking

import app.tracking3.TrackerManager
import javax.inject.Inject

/**
 * Tracks the most-preferred matches toggle: who changed it, to what, and when the counts behind it
 * were refreshed.
 */
class MostPreferredTracking @Inject constructor(private val trackerManager: TrackerManager) {

    enum class ActionBy { User, System }

    fun trackToggle(enabled: Boolean, actionBy: ActionBy) {
        trackerManager.dispatch(
            mapOf("event_type" to EVENT, "state" to if (enabled) "on" else "off", "action_by" to actionBy.name.lowercase())
        )
    }

    /** A toggle change that the member did not make directly. */
    fun trackToggleChanged(enabled: Boolean) = trackToggle(enabled, ActionBy.System)

    fun onCountsUpdated() {
        trackerManager.dispatch(mapOf("event_type" to EVENT, "state" to "counts_updated"))
    }

    private companion object {
        const val EVENT = "most_preferred_toggle"
    }
}
