package com.zalvara.android.ui.payment.pp1_plans

import android.os.Bundle
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

/**
 * The premium plans screen. Callers pass the referral extras (source, payment referral...) that tell
 * where the upgrade started; they are kept in the intent for the purchase flow.
 */
class PaymentPlansActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val padding = (16 * resources.displayMetrics.density).toInt()
        val source = intent?.getStringExtra(EXTRA_SOURCE)
        val content = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            setPadding(padding, padding, padding, padding)
            addView(TextView(this@PaymentPlansActivity).apply {
                text = "Premium Plans"
                textSize = 20f
            })
            addView(TextView(this@PaymentPlansActivity).apply {
                text = if (source.isNullOrBlank()) "Upgrade to contact your matches directly."
                else "Upgrade to contact your matches directly. ($source)"
            })
            addView(Button(this@PaymentPlansActivity).apply {
                text = "Close"
                setOnClickListener { finish() }
            })
        }
        setContentView(content)
    }

    companion object {
        /** Where the upgrade was started from. */
        const val EXTRA_SOURCE = "source"
    }
}
