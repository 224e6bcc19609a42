package com.zalvara.android.utils.constants

/**
 * App-wide constants and the few values the whole app shares at run time.
 */
object AppConstants {
    /** The advertising id sent as the device id; "--|--" until it is known. */
    @JvmField
    var DEVICE_ID: String? = null

    const val OS = "android"

    /** Sent with a Google login: the review (ROG) overview is not to be sent with the answer. */
    const val STOP_OVERVIEW = "Y"

    /** Whether the landing screen is showing. */
    @JvmField
    var landingVisible: Boolean = false

    /** Whether the pay-to-stay stoppage is for a member who just registered. */
    @JvmField
    var elnoLiaStoppageIsForNewUser: Boolean = false

    /** True until the first daily recommendation of the session is shown. */
    @JvmField
    var RECOMMENDATION_IS_FIRST_TIME: Boolean = true

    /** How many more photos the member may upload. */
    @JvmField
    var UPLOAD_PHOTO_LIMIT: Int = 0

    /** The counts of the home's panels, by panel number. */
    @JvmField
    val counts: MutableMap<Int, Int> = mutableMapOf()

    /** How a count update applies: replace the count with the value, or add to it. */
    enum class COUNT_TYPE {
        SPECIFICVALUE,
        INCREMENT
    }

    /** The Matches sub-tabs, in their order. */
    enum class MATCHES_SUB_TABS {
        NEW,
        RECENTLY_JOINED,
        DAILY10,
        MY_MATCHES,
        NEAR_ME,
        MORE_MATCHES,
        SHORTLISTED,
        RECENTLY_VIEWED
    }

    /** The inbox sub-tabs that screens send the member to. */
    enum class REQUEST_SUB_TABS {
        ACCEPTED,
        REQUEST
    }

    /** Where a screen that lists requests was opened from (extra "source" holds the ordinal). */
    enum class PARENT_SOURCE {
        PROFILE_DATA,
        QUICK_RESPONSE
    }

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

    // payments: the merchant pages a gateway payment ends on, and the app's gateway account
    const val PAYMENT_THANK_YOU_PAGE_URL = "http://native_app_fake_url/thankyou"
    const val PAYMENT_CANCEL_PAGE_URL = "http://native_app_fake_url/cancel"
    const val DORTARIX_MERCHANT_ID = "zalvara"
    const val DORTARIX_CLIENT_ID = "zalvara_android"

    // chat window: the allow-chat service's codes (AllowChatUseCase)
    /** The member must upgrade to chat. */
    const val UPGRADE_CODE = "155"
    /** The session is not the signed-in member's (also the services' error shortcode). */
    const val UNAUTH_USER = "unauth_user"
    /** A chat error after which the member may still chat. */
    const val CHAT_ERROR3 = "chat_error3"

    // payments: the card modes' ids and names, the UPI SDK's key, the generic error
    const val CREDIT_CARD_MOP_ID = "1"
    const val CREDIT_CARD_ONLINE = "Credit Card Online"
    const val DEBIT_CARD_MOP_ID = "2"
    const val DEBIT_CARD_ONLINE = "Debit Card Online"
    const val RAZOR_PAY_LIVE_API_KEY = "razorpay_app_key"
    const val SOMETHING_WENT_ERNG = "Something went wrong. Please try again."
}
