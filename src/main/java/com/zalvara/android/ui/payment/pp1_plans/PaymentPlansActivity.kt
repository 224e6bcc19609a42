package com.zalvara.android.ui.payment.pp1_plans

import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.telishaadi.android.R
import com.zalvara.android.data.preference.AppPreferenceHelper
import com.zalvara.android.model.PaymentReferralModel
import com.zalvara.android.ui.payment.pp1_plans.b_select_plans.CMainUpgradePlansFragmentSoa
import com.zalvara.android.ui.payment.pp1_plans.b_select_plans.UIParams
import payment.core.PaymentSessionInitializer

/**
 * The premium plans screen: hosts the plans (CMainUpgradePlansFragmentSoa) with the referral extras
 * its callers send (source, profile id, payment referral) that tell where the upgrade started.
 */
class PaymentPlansActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = R.id.plans_container })
        if (savedInstanceState != null) return
        // A payment session (its tracking id) for the plans and the payment screens after them.
        PaymentSessionInitializer.initPaymentSession(AppPreferenceHelper.getInstance(this))
        val plans = CMainUpgradePlansFragmentSoa.newInstance(
            intent.getStringExtra(EXTRA_SOURCE),
            intent.getStringExtra("profileId") ?: intent.getStringExtra("profile_id"),
            intent.getParcelableExtra<PaymentReferralModel>("trackParams") ?: intent.getParcelableExtra<PaymentReferralModel>("payment_referral"),
            null,
            UIParams(true, false)
        )
        supportFragmentManager.beginTransaction().replace(R.id.plans_container, plans).commit()
    }

    companion object {
        /** Where the upgrade was started from. */
        const val EXTRA_SOURCE = "source"
    }
}
