package com.zalvara.android.utils.tracking

import android.content.Context
import android.util.Log
import com.zalvara.android.MyApplication

/**
 * Tracking helpers: the context trackers run in and the name of the screen being logged.
 */
object TrackingHelper {

    /** The screens whose visits are logged under their own name. */
    enum class SCREENLOGGER {
        PREFERREDMATCHES,
        MYMAYBE,
        DISCOVER_RECENTVISITORS,
        BROADERMATCHES,
        REVERSEMATCHES,
        DISCOVER_RECENTLYJOINED,
        DISCOVER_PREMIUMMATCHES,
        IGNOREDMEMBERS,
        PROFILESVIEWED,
        BLOCKEDMEMBERS,
        PARTNERPREFERENCES,
        CONTACTFILTERS,
        MYPHOTOS
    }

    /** The screen currently logged, null before any. */
    @JvmStatic
    var customScreenLogName: SCREENLOGGER? = null
        private set

    @JvmStatic
    fun getAppilicationContext(): Context = MyApplication.getAppContext()

    @JvmStatic
    fun setCustomScreenLogName(screen: SCREENLOGGER) {
        customScreenLogName = screen
        Log.i("ScreenLog", screen.name)
    }
}
