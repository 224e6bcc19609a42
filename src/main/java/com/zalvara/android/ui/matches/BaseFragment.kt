package com.zalvara.android.ui.matches

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.chat.dialog.EventJourney
import com.zalvara.android.tracking.metadata.SCREEN
import com.zalvara.android.tracking.metadata.TAB
import com.zalvara.android.ui.matches.revamp.TrackableView
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants
import android.util.Log
import app.tracking.rules.EventJourneyFactory
import javax.inject.Inject

/**
 * Base of the app's fragments. The companion carries an [EventJourney] in intent extras and
 * arguments.
 */
open class BaseFragment : Fragment(), TrackableView {

    /** The journey this screen was opened with (from its arguments). */
    open var eventJourney: EventJourney = EventJourney()

    /** Builds a screen's journey (for the screens that build their own; injected with them). */
    @Inject
    lateinit var eventJourneyFactory: EventJourneyFactory

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { eventJourney = fromBundle(it) }
    }

    open fun getTAG(): String? = javaClass.simpleName

    override fun getScreenID(): SCREEN? = null

    override fun getProfileType(): ProfileTypeConstants? = null

    override fun getTabID(): TAB? = null

    fun log(text: String) {
        Log.d(getTAG(), text)
    }

    /** Starts [intent], carrying this screen's journey when [attachJourney]. */
    fun startActivityForResult(intent: Intent?, requestCode: Int, options: Bundle?, attachJourney: Boolean) {
        if (attachJourney) putEventJourney(intent, eventJourney)
        startActivityForResult(intent!!, requestCode, options)
    }

    fun startActivityForResult(intent: Intent?, requestCode: Int, attachJourney: Boolean) =
        startActivityForResult(intent, requestCode, null, attachJourney)

    /** [BaseFragment.putEventJourney] on this intent; nothing for a null journey. */
    @JvmName("putEventJourneyInto")
    fun Intent.putEventJourney(eventJourney: EventJourney?) {
        eventJourney?.let { putEventJourney(this, it) }
    }

    companion object {
        const val EVENT_JOURNEY = "event_journey"

        /** The journey a bundle carries, or an empty journey. */
        @JvmStatic
        fun fromBundle(bundle: Bundle?): EventJourney =
            (bundle?.getSerializable(EVENT_JOURNEY) as? EventJourney) ?: EventJourney()

        @JvmStatic
        fun putEventJourney(intent: Intent?, eventJourney: EventJourney?) {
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
