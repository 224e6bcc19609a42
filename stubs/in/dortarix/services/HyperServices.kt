// Stand-in for the payment gateway SDK (HyperSDK-style), which can't be had here. It takes the
// app's requests (initiate, then process: eligibility, cardInfo, then a transaction) and answers
// each as an event to the callback given at initiate, posted on the main thread. It tells a card's
// brand from its first digits. A transaction is never completed (AUTHORIZATION_FAILED) unless a
// test's own call sets completePayments; a completed one ends on the request's first end URL with
// the order id, as the gateway redirects to the merchant.
package `in`.dortarix.services

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import `in`.dortarix.hypersdk.data.DortarixResponseHandler
import `in`.dortarix.hypersdk.ui.HyperPaymentsCallbackAdapter
import org.json.JSONArray
import org.json.JSONObject

class HyperServices(private val activity: FragmentActivity) {
    private var callback: HyperPaymentsCallbackAdapter? = null
    private val handler = Handler(Looper.getMainLooper())
    private val responder = object : DortarixResponseHandler {
        override fun onResponse(response: JSONObject) {}
    }

    fun initiate(activity: FragmentActivity, payload: JSONObject, callback: HyperPaymentsCallbackAdapter) {
        this.callback = callback
        requests.add(payload)
        emit(JSONObject().put("event", "initiate_result").put("payload", JSONObject().put("status", "success")))
    }

    fun process(payload: JSONObject) {
        requests.add(payload)
        val request = payload.getJSONObject("payload")
        val action = request.getString("action")
        val answer = when (action) {
            "eligibility" -> ok(JSONObject().put("action", action).put("cards", JSONArray().put(
                JSONObject().put("checkType", JSONObject().put("otp", JSONObject().put("eligible", false))))))
            "cardInfo" -> ok(JSONObject().put("action", action).put("brand", brandOf(request.getString("cardBin"))))
            else -> transaction(request)
        }
        emit(JSONObject().put("event", "process_result").put("payload", answer))
    }

    private fun transaction(request: JSONObject): JSONObject {
        if (!completePayments) {
            return JSONObject().put("error", true)
                .put("payload", JSONObject().put("status", "AUTHORIZATION_FAILED"))
        }
        val orderId = request.optString("orderId")
        val endUrl = request.optJSONArray("endUrls")?.optString(0).orEmpty()
        return ok(JSONObject().put("status", "CHARGED").put("orderId", orderId)
            .put("otherInfo", JSONObject().put("url", "$endUrl?order_id=$orderId")))
    }

    private fun ok(payload: JSONObject) = JSONObject().put("error", false).put("payload", payload)

    private fun brandOf(bin: String) = when {
        bin.startsWith("34") || bin.startsWith("37") -> "AMEX"
        bin.startsWith("4") -> "VISA"
        bin.take(2).toIntOrNull() in 51..55 -> "MASTERCARD"
        else -> "MAESTRO"
    }

    private fun emit(event: JSONObject) {
        handler.post { callback?.onEvent(event, responder) }
    }

    fun terminate() {
        callback = null
    }

    fun onBackPressed(): Boolean = false

    companion object {
        /** Whether transactions complete (CHARGED); only a test's own call sets it. */
        @JvmStatic
        var completePayments = false

        /** Every request the app sent, in order (initiate and process payloads). */
        @JvmStatic
        val requests = mutableListOf<JSONObject>()

        @JvmStatic
        fun preFetch(context: Context, payload: JSONObject) {}
    }
}
