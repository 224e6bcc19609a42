package com.zalvara.android.ui.matches

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.chat.dialog.EventJourney

/**
 * Base of the app's fragments. The companion carries an [EventJourney] in intent extras and
 * arguments.
 */
open class BaseFragment : Fragment() {
    companion object {
        const val EVENT_JOURNEY = "event_journey"

        /** The journey a bundle carries, or an empty journey. */
        @JvmStatic
        fun fromBundle(bundle: Bundle?): EventJourney =
            (bundle?.getSerializable(EVENT_JOURNEY) as? EventJourney) ?: EventJourney()

        @JvmStatic
        fun putEventJourney(intent: Intent?, eventJourney: EventJourney) {
            intent?.putExtra(EVENT_JOURNEY, eventJourney)
        }
    }
}
