package com.zalvara.android.utils.constants

/**
 * App-wide constants and the few values the whole app shares at run time.
 */
object AppConstants {
    /** The advertising id sent as the device id; "--|--" until it is known. */
    @JvmField
    var DEVICE_ID: String? = null

    /** Preference key of the stored entry point (evt_pt) of the current visit. */
    const val EVTPTVAL = "EVTPTVAL"

    /** The home's panels; intent extra "landing_panel" holds a panel's ordinal. */
    enum class PANEL_ITEMS {
        MY_MATCHES,
        DAILY10,
        REQUEST,
        CHAT,
        SETTING,
        CARD_VIEW,
        SERVER_DEFINED_LANDING
    }

    /** Sub-tabs of the home that screens send the member to. */
    enum class SUBTAB {
        MY_MATCHES,
        DAILY10,
        INBOX
    }

    /** Screens that "caller" (an ordinal) names in an intent. */
    enum class FRAGMENT_TYPE {
        PARTNER_PREFENCES,
        CONTACT_FILTER
    }
}
