package com.zalvara.android.ui.payment.pp1_plans.compare_plan

import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.zalvara.android.ui.payment.utils.PaymentContants

/** The plans compared side by side: the comparison picture the plans answer names, on the plans' colour. */
class ComparePlanActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val image = ImageView(this).apply {
            adjustViewBounds = true
            contentDescription = "Compare plans"
            runCatching { setBackgroundColor(Color.parseColor(intent.getStringExtra(PaymentContants.layerColorKey))) }
        }
        setContentView(image)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        intent.getStringExtra(planKey())?.let { Glide.with(this).load(it).into(image) }
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    companion object {
        /** The extra with the comparison picture's address. */
        @JvmStatic
        fun planKey() = "compare_plan_image"
    }
}
