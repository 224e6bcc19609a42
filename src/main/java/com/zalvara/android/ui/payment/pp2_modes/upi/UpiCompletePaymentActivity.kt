/*
 * Polls a UPI order's status on the main thread until the order resolves, the member leaves, or
 * the checks run out. A Handler reruns the check runnable. Each run asks UpiOrderChecker about the
 * order, and the checker answers through this activity's UpiOrderCallbacks methods. The done flag
 * is the shared stop signal: dismissProgress, onOrderCancelled and onDestroy set it, and the next
 * run then returns without rescheduling.
 */
package com.zalvara.android.ui.payment.pp2_modes.upi

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.payment.upi.UpiOrderCallbacks
import app.payment.upi.UpiOrderChecker
import com.telishaadi.android.R
import com.zalvara.android.data.preference.PreferenceUtil
import com.zalvara.android.ui.payment.thank_you.ThankYouActivity
import com.zalvara.android.ui.payment.utils.PaymentContants
import com.zalvara.android.utils.tracking.FirebaseTracking

/**
 * Waits while the member approves a UPI collect request (extras order_id, reference_id): checks the
 * order every 5 s, up to 24 times; an activated order opens the thank-you screen, a cancelled one
 * (or none in time) closes with the cancel message.
 */
class UpiCompletePaymentActivity : AppCompatActivity(), UpiOrderCallbacks {
    private val handler = Handler(Looper.getMainLooper())
    private lateinit var checker: UpiOrderChecker
    private var orderId = ""
    private var checks = 0
    private var done = false

    private val check = object : Runnable {
        override fun run() {
            if (done) return
            // checks is compared before it is incremented, so runs 0 to 23 poll. The 25th run,
            // about 120 s after the first, gives up and treats the order as cancelled.
            if (checks++ >= MAX_CHECKS) return onOrderCancelled()
            checker.checkVpaOrder(orderId)
            handler.postDelayed(this, INTERVAL_MS)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_upi_complete_payment)
        // A missing extra leaves an empty order id, which is still polled.
        orderId = intent.getStringExtra(PaymentContants.orderIdKey()).orEmpty()
        checker = UpiOrderChecker(PreferenceUtil.getInstance(this), this)
        // The first check runs on the next main-loop pass, not after INTERVAL_MS.
        handler.post(check)
    }

    override fun onDestroy() {
        super.onDestroy()
        done = true
        // removeCallbacks drops the queued run, and done stops any run that still gets through, so
        // a destroyed screen is not polled.
        handler.removeCallbacks(check)
    }

    override fun dismissProgress() {
        // This only stops further polling. The screen stays open until another callback or the
        // member finishes it.
        done = true
    }

    override fun onOrderActivated(orderId: String) {
        startActivity(Intent(this, ThankYouActivity::class.java).putExtra(PaymentContants.orderIdExtra, orderId))
        finish()
    }

    override fun onOrderCancelled() {
        done = true
        Toast.makeText(this, R.string.transaction_cancelled, Toast.LENGTH_SHORT).show()
        finish()
    }

    override fun trackEvent(eventName: String) = FirebaseTracking.trackEvent(eventName)

    companion object {
        private const val MAX_CHECKS = 24
        private const val INTERVAL_MS = 5000L
    }
}
