/*
 * Sends one payment-funnel tracking event per screen. Each method asks TrackingPayloadGenerator
 * for a payload and posts it to the Kafka tracker under the payment funnel schema only when the
 * payload is non-null.
 */
package payment.tracking

import com.zalvara.android.utils.tracking.snow_plow.Schema
import com.zalvara.android.utils.tracking.snow_plow.SnowPlowKafkaTracker
import payment.screen.PaymentScreen

class PaymentFunnelTracker (private val kafkaTracker: SnowPlowKafkaTracker,
                            private val payloadGenerator: TrackingPayloadGenerator) {

    fun trackPp1(pp1Payload: OrganicTrackingData) {
        // PP1 passes no cart id, so the generator's empty default is used.
        payloadGenerator.generate(PaymentScreen.PP1Screen, pp1Payload.paymentSource,
                pp1Payload.priceCurrency)?.apply {
            // Inside apply, this is the generated payload map.
            kafkaTracker.track(Schema.payment_funnel_frontend_tracking, this)
        }
    }

    fun trackPp2(pp2Payload: OrganicTrackingData) {
        payloadGenerator.generate(PaymentScreen.PP2Screen, pp2Payload.paymentSource,
                pp2Payload.priceCurrency, pp2Payload.cartId)?.apply {
            kafkaTracker.track(Schema.payment_funnel_frontend_tracking, this)
        }
    }

    /**
     * Same fields as PP2 (cart id, no order id), but the page is labelled PTP.
     */
    fun trackPtp(pp1Payload: OrganicTrackingData) {
        payloadGenerator.generate(PaymentScreen.PTPScreen, pp1Payload.paymentSource,
                pp1Payload.priceCurrency, pp1Payload.cartId)?.apply {
            kafkaTracker.track(Schema.payment_funnel_frontend_tracking, this)
        }
    }

    fun trackThankYou(thankYouPagePayload: OrganicTrackingData) {
        // The named argument skips cartId, leaving it empty, and fills only orderId.
        payloadGenerator.generate(PaymentScreen.ThankYouScreen, thankYouPagePayload.paymentSource,
                thankYouPagePayload.priceCurrency, orderId = thankYouPagePayload.orderId)?.apply {
            kafkaTracker.track(Schema.payment_funnel_frontend_tracking, this)
        }
    }
}
