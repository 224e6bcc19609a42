// Stand-in for the Razorpay Android SDK (com.razorpay): only the members the payment modes screen
// calls. It hands a payment to no gateway: a submitted payment is never paid; the listener hears
// the cancel a user's back press would give, unless a test's own call completes it
// (Razorpay.completeNext).
package com.razorpay

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import android.webkit.WebView
import org.json.JSONObject

/** An installed app that takes UPI payments. */
class ApplicationDetails(val appName: String, val packageName: String) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(appName)
        dest.writeString(packageName)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ApplicationDetails> {
            override fun createFromParcel(source: Parcel) = ApplicationDetails(source.readString() ?: "", source.readString() ?: "")
            override fun newArray(size: Int) = arrayOfNulls<ApplicationDetails>(size)
        }
    }
}

interface PaymentResultListener {
    fun onPaymentSuccess(razorpayPaymentId: String)
    fun onPaymentError(code: Int, response: String)
}

open class BaseRazorpay {
    companion object {
        /** The installed apps that answer a upi://pay intent. */
        @JvmStatic
        fun getAppsWhichSupportUpi(context: Context): List<ApplicationDetails> {
            val pm = context.packageManager
            return pm.queryIntentActivities(Intent(Intent.ACTION_VIEW, android.net.Uri.parse("upi://pay")), 0)
                .map { ApplicationDetails(it.loadLabel(pm).toString(), it.activityInfo.packageName) }
        }
    }
}

class Razorpay(private val activity: Activity, private val key: String) : BaseRazorpay() {
    private var listener: PaymentResultListener? = null

    fun setWebView(webView: WebView) {}

    /** Starts a payment: the stand-in has no gateway, so it ends as the user's cancel unless completed. */
    fun submit(payload: JSONObject, listener: PaymentResultListener) {
        this.listener = listener
        val paymentId = completeNext
        completeNext = null
        if (paymentId != null) listener.onPaymentSuccess(paymentId)
        else listener.onPaymentError(CANCELLED, """{"error":{"description":"Payment cancelled by user"}}""")
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    companion object {
        const val CANCELLED = 0

        /** A test's own call: the next submitted payment succeeds with this payment id. */
        @JvmStatic
        var completeNext: String? = null
    }
}
