package com.zalvara.android.utils

import app.chat.di.EntryPointHolder
import app.chat.dialog.EventJourney
import com.zalvara.android.model.PaymentReferralModel
import java.util.Locale

/**
 * Builds the payment referral that travels with the member to the payment plans: the visit's
 * entry point, where the journey stands, what referred to the payment page and the button pressed.
 */
class PaymentUtils {
    companion object {
        /** The referral for [eventJourney], with no button named. */
        @JvmStatic
        fun getPaymentReferralModel(eventJourney: EventJourney): PaymentReferralModel =
            getPaymentReferralModel(eventJourney, null, null)

        /** The referral for [eventJourney] from the button [button] (e.g. "chatnow"). */
        @JvmStatic
        fun getPaymentReferralModel(eventJourney: EventJourney, button: String?): PaymentReferralModel =
            getPaymentReferralModel(eventJourney, null, button)

        /**
         * The referral for [eventJourney]; [referrer] (e.g. a premium intent's value) replaces the
         * journey's source when given, [button] names the button pressed.
         */
        @JvmStatic
        fun getPaymentReferralModel(eventJourney: EventJourney, referrer: String?, button: String?): PaymentReferralModel {
            val location = listOf(eventJourney.section, eventJourney.eventName)
                .filter { it.isNotBlank() }
                .joinToString("-")
            return PaymentReferralModel(
                entryPoint = EntryPointHolder.getEntryPoint(),
                eventLoc = location,
                eventReferrer = referrer?.takeIf { it.isNotBlank() } ?: eventJourney.source,
                eventLocButton = button ?: ""
            )
        }

        /** The referrer value of a premium intent, e.g. "App_PremiumCTA_Chat" gives "app_premiumcta_chat". */
        @JvmStatic
        fun getPaymentReferralValues(premiumIntent: String): String =
            premiumIntent.trim().lowercase(Locale.ROOT).replace(' ', '_')
    }
}
