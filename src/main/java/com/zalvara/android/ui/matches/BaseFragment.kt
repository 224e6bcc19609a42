package com.zalvara.android.ui.matches

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.chat.dialog.EventJourney
import com.zalvara.android.tracking.metadata.SCREEN
import com.zalvara.android.tracking.metadata.TAB
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants

/**
 * Base of the app's fragments. The companion carries an [EventJourney] in intent extras and
 * arguments.
 */
open class BaseFragment : Fragment() {

    /** The journey this screen was opened with (from its arguments). */
    open var eventJourney: EventJourney = EventJourney()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { eventJourney = fromBundle(it) }
    }

    open fun getTAG(): String? = javaClass.simpleName

    open fun getScreenID(): SCREEN? = null

    open fun getProfileType(): ProfileTypeConstants? = null

    open fun getTabID(): TAB? = null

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

        @JvmStatic
        fun putEventJourney(args: Bundle?, eventJourney: EventJourney) {
            args?.putSerializable(EVENT_JOURNEY, eventJourney)
        }

        /** Puts the journey into the fragment's arguments (creating them). */
        @JvmStatic
        fun putEventJourney(fragment: Fragment, eventJourney: EventJourney) {
            fragment.arguments = (fragment.arguments ?: Bundle()).apply { putSerializable(EVENT_JOURNEY, eventJourney) }
        }
    }
}
