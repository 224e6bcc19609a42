package com.zalvara.android.utils.tracking

import android.os.Bundle
import android.util.Log

/**
 * App events for Firebase Analytics: a name and optional parameters. Events are written to the
 * log under [TAG] (the analytics SDK is not part of this build).
 */
object FirebaseTracking {

    private const val TAG = "FirebaseTracking"

    /** Names of the quick-response experiment events, one per variant. */
    enum class QUICK_RESPONSE { quick_response_a, quick_response_b }

    /** The forgot-password screens' event types. */
    enum class FORGOT_PASSWORD_EVENT {
        send_otp, error_sign_up_click, edit_username, manual_verify, auto_verify, resend,
        sms_receiver_success, sms_receiver_timeout, sms_receiver_error, reset_password
    }

    @JvmStatic
    @JvmOverloads
    fun trackEvent(name: String, params: Bundle? = null) {
        val extras = params?.keySet()?.joinToString { "$it=${params.get(it)}" }.orEmpty()
        Log.i(TAG, if (extras.isEmpty()) name else "$name {$extras}")
    }

    // payments: the EMI flow's events (E11, E12)
    enum class EMI {
        emi_visible_to_user, emi_plans_visible, emi_card_details_page_visible, emi_card_details_confirmed,
        emi_place_order, emi_dortarix_payment_success, emi_dortarix_payment_cancel,
        emi_dortarix_payment_callback_error, emi_dortarix_payment_page_ok, emi_dortarix_payment_page_cancelled
    }
}
