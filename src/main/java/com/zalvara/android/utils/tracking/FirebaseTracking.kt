package com.zalvara.android.utils.tracking

import android.os.Bundle
import android.util.Log

/**
 * App events for Firebase Analytics: a name and optional parameters. Events are written to the
 * log under [TAG] and kept in [tracked] (the analytics SDK is not part of this build).
 */
object FirebaseTracking {

    private const val TAG = "FirebaseTracking"

    /** The names of the events tracked in this process, oldest first. */
    @JvmField
    val tracked: MutableList<String> = java.util.concurrent.CopyOnWriteArrayList()

    /** Names of the quick-response experiment events, one per variant. */
    enum class QUICK_RESPONSE { quick_response_a, quick_response_b }

    /** The forgot-password screens' event types. */
    enum class FORGOT_PASSWORD_EVENT {
        send_otp, error_sign_up_click, edit_username, manual_verify, auto_verify, resend,
        sms_receiver_success, sms_receiver_timeout, sms_receiver_error, reset_password
    }

    // payments: the payment modes screen's events, one enum per mode
    enum class CC_PAYMENT {
        cc_checkout, cc_checkout_token_error, cc_checkout_token_success, cc_dortarix, cc_dortarix_payment_cancel,
        cc_dortarix_payment_success, cc_dortarix_place_order_failure, cc_dortarix_place_order_success,
        cc_other_payment_cancel, cc_other_payment_success
    }

    enum class DC_PAYMENT {
        dc_checkout, dc_checkout_token_error, dc_checkout_token_success, dc_dortarix, dc_dortarix_payment_cancel,
        dc_dortarix_payment_success, dc_dortarix_place_order_failure, dc_dortarix_place_order_success,
        dc_other_payment_cancel, dc_other_payment_success
    }

    enum class PAYTM {
        patym_clicked_to_pay, patym_visible_to_user, paytm_back_press_cancel_callback, paytm_clt_auth_failed_callback,
        paytm_error_loading_page_callback, paytm_network_na_callback, paytm_trans_cancel_callback,
        paytm_trans_res_callback, paytm_ui_error_callback, patym_failed_payment, patym_successful_incomplete_payment,
        patym_successful_payment, patym_undefined_value
    }

    enum class UPI {
        upi_intent_cancelled, upi_intent_clicked, upi_intent_failure, upi_intent_success, upi_vpa_clicked,
        upi_vpa_failure, upi_vpa_success
    }

    @JvmStatic
    @JvmOverloads
    fun trackEvent(name: String, params: Bundle? = null) {
        val extras = params?.keySet()?.joinToString { "$it=${params.get(it)}" }.orEmpty()
        tracked += name
        Log.i(TAG, if (extras.isEmpty()) name else "$name {$extras}")
    }

    // payments: the EMI flow's events
    enum class EMI {
        emi_visible_to_user, emi_plans_visible, emi_card_details_page_visible, emi_card_details_confirmed,
        emi_place_order, emi_dortarix_payment_success, emi_dortarix_payment_cancel,
        emi_dortarix_payment_callback_error, emi_dortarix_payment_page_ok, emi_dortarix_payment_page_cancelled
    }

    // plans: which header the plans screen shows (the standard plans or a pay-to-stay offer)
    enum class PAY_TO_STAY { payment_default_screen, payment_pay_to_stay_screen }
}
