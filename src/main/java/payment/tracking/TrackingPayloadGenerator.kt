/*
 * Builds the flat string map sent with each payment-funnel tracking event. generate chooses the
 * page name, and whether to include cart and order ids, from the screen. buildParams then fills
 * the common fields: a tracking id read once from preferences, member login and premium flag,
 * device model, and the local IPv4 address.
 */
package payment.tracking

import android.os.Build
import com.zalvara.android.data.preference.AppPreferenceHelper
import com.zalvara.android.data.preference.memberLogin
import com.zalvara.android.utils.extensions.toYN
import payment.screen.PaymentScreen
import java.net.Inet4Address
import java.net.NetworkInterface

class TrackingPayloadGenerator (val appPreferenceHelper: AppPreferenceHelper) {

    /**
     * NONE mode skips locking; the id is read from preferences on first use and cached for this
     * object's lifetime.
     */
    private val trackingId by lazy(LazyThreadSafetyMode.NONE) {
        appPreferenceHelper.getPaymentTrackingId()
    }

    // Returns null for screens that are not part of the payment funnel.
    fun generate(ppScreenName: PaymentScreen, paymentSource: String, priceCurrency: String,
                 cartId: String = "", orderId: String = ""): Map<String, String>? {
        // Each screen decides which ids are kept: PP1 always sends empty cart and order ids even
        // when a cartId is passed, and only ThankYou forwards orderId.
        val params: Map<String, String> = when (ppScreenName){
            PaymentScreen.PP1Screen -> {
                buildParams(trackingId, "", "",
                        paymentSource, priceCurrency,"PP1")
            }
            PaymentScreen.PP2Screen -> {
                buildParams(trackingId, cartId, "",
                        paymentSource, priceCurrency,"PP2")
            }
            PaymentScreen.PTPScreen -> {
                buildParams(trackingId, cartId, "",
                        paymentSource, priceCurrency, "PTP")
            }
            PaymentScreen.ThankYouScreen -> {
                buildParams(trackingId, cartId, orderId,
                        paymentSource, priceCurrency,"ThankYou")
            }
            else -> null
        }?: return null
        return params
    }

    private fun buildParams(trackingId: String, cartId: String, orderId: String, source: String, priceCurrency: String, pageName: String): Map<String, String> {
        val params: MutableMap<String, String> = mutableMapOf()
        params["tracking_id"] = trackingId
        params["member_login"] = appPreferenceHelper.memberLogin
        params["platform"] = "native-android"
        params["source"] = source
        // Looked up on every event, so it reflects the current network state.
        params["ip"] = getLocalIpAddress()
        params["cart_id"] = cartId
        params["order_id"] = orderId
        params["device_info"] = "${Build.MANUFACTURER}-${Build.MODEL}"
        params["pricecurrency"] = priceCurrency
        // Only an exact, case-sensitive "true" premiumStatus converts as true; any other value
        // converts as false.
        params["mem_renew"] = ("true" == appPreferenceHelper.getMemberInfo().premiumStatus).toYN()
        params["pagename"] = pageName
        return params
    }

    // First non-loopback IPv4 address of the device, or an empty string if there is none.
    private fun getLocalIpAddress(): String {
        // getNetworkInterfaces may return null, which falls through to the empty result; otherwise
        // interfaces are scanned in enumeration order and the first matching address wins.
        NetworkInterface.getNetworkInterfaces()?.let {
            for (networkInterface in it.toList()) {
                networkInterface?.inetAddresses?.let {
                    for (inetAddress in it.toList()) {
                        if (!inetAddress.isLoopbackAddress && inetAddress is Inet4Address) {
                            return inetAddress.hostAddress
                        }
                    }
                }
            }
        }

        return ""
    }

}
