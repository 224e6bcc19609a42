package com.zalvara.android.ui.payment.thank_you

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.telishaadi.android.R
import com.zalvara.android.ui.payment.utils.PaymentContants

/**
 * The screen a completed payment ends on: it thanks the member and shows the order's id when the
 * payment screen passed one (extra order_id); a plan's layer colour (extra layerColor) tints it.
 */
class ThankYouActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_thank_you)
        val orderId = intent.getStringExtra(PaymentContants.ORDER_ID_EXTRA)
        findViewById<TextView>(R.id.tv_thank_you_order).apply {
            visibility = if (orderId.isNullOrEmpty()) View.GONE else View.VISIBLE
            text = getString(R.string.thank_you_order_id, orderId)
        }
        intent.getStringExtra(PaymentContants.layerColorKey)
            ?.let { runCatching { Color.parseColor(it) }.getOrNull() }
            ?.let { findViewById<View>(R.id.ll_thank_you).setBackgroundColor(it) }
    }
}
