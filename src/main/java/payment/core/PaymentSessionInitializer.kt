/*
 * Starts a new payment session by storing a numeric session id and a random UUID tracking id in
 * preferences.
 */
package payment.core

import com.zalvara.android.data.preference.AppPreferenceHelper
import com.zalvara.android.data.preference.getMemberLogin
import java.util.UUID
import kotlin.math.absoluteValue

object PaymentSessionInitializer {
fun initPaymentSession(appPreferenceHelper: AppPreferenceHelper) {
    // The id is the absolute value of the hash of the login combined with the current millis,
    // written as decimal text, so the same login within one millisecond gives the same id.
    appPreferenceHelper.setPaymentSessionId((getMemberLogin(appPreferenceHelper) + System.currentTimeMillis()).hashCode().absoluteValue.toString())
    appPreferenceHelper.setPaymentTrackingId(UUID.randomUUID().toString())
}
}
