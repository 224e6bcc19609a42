/*
 * Verifies a finished Paytm payment and routes the user by its result. onCreate injects the
 * factory, reads the layer colour and the Paytm response map from the launching intent, starts
 * verification on the view model with that map, then observes the view model's result.
 * handlePaymentResult logs a Firebase event for each outcome. A completed transaction opens
 * ThankYouActivity with the order id, and any other outcome shows a toast. Every non-null outcome
 * closes this screen.
 */
package com.zalvara.android.ui.payment.pp2_modes.paytm.payment_verification

import analytics.AnalyticsEvent
import analytics.AnalyticsTracker
import analytics.ExperimentGatewayProvider
import payment.screen.PaymentScreen
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.zalvara.android.ui.payment.pptracking.PPEventType
import com.zalvara.android.ui.payment.thank_you.ThankYouActivity
import com.zalvara.android.ui.payment.utils.PaymentContants
import com.zalvara.android.utils.tracking.FirebaseTracking
import com.telishaadi.android.R
import app.chat.di.Injector
import javax.inject.Inject
import payment.gateway.PaymentStatusSource
import payment.gateway.PaymentStatusViewModelImpl
import payment.gateway.VerifyOrderResult

class PaytmPaymentVerificationActivity : AppCompatActivity() {

    /**
     * The Paytm response fields from the launching intent, assigned in onCreate before
     * verification starts.
     */
    lateinit var map: Map<String, String>
    var layerColor: String? = null
        private set
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    lateinit var viewModel: PaymentStatusSource
    /**
     * Created only on first use, which is the first call to showError.
     */
    val analyticsTracker: AnalyticsTracker by lazy { ExperimentGatewayProvider.getInstance().provideAnalyticsTracker() }

    private fun observeViewModel() {
        viewModel.getResult().observe(this) { verifyOrderResult ->
            handlePaymentResult(verifyOrderResult)
        }
    }

    private fun handlePaymentResult(verifyOrderResult: VerifyOrderResult?) {
        // A null result is ignored, and the screen stays open.
        verifyOrderResult?.let { response ->
            when (response) {
                is VerifyOrderResult.VerifyOrderUndefinedError -> {
                    FirebaseTracking.trackEvent(FirebaseTracking.PAYTM.patym_undefined_value.name)
                    showError(response.errorMessage)
                    finishScreen()
                }
                is VerifyOrderResult.VerifyOrderError -> {
                    FirebaseTracking.trackEvent(FirebaseTracking.PAYTM.patym_failed_payment.name)
                    showError(response.errorMessage)
                    finishScreen()
                }
                is VerifyOrderResult.VerifyOrderCompleteTransaction -> {
                    FirebaseTracking.trackEvent(FirebaseTracking.PAYTM.patym_successful_payment.name)
                    val intent = Intent(this, ThankYouActivity::class.java)
                    intent.putExtra(PaymentContants.orderIdKey, response.orderId)
                    // The colour extra is forwarded only when it is non-null and non-empty, so
                    // ThankYouActivity sees no key otherwise.
                    if (!TextUtils.isEmpty(layerColor)) {
                        intent.putExtra(PaymentContants.layerColorKey, layerColor)
                    }
                    startActivity(intent)
                    finishScreen()
                }
                is VerifyOrderResult.VerifyOrderIncompleteTransaction -> {
                    FirebaseTracking.trackEvent(FirebaseTracking.PAYTM.patym_successful_incomplete_payment.name)
                    showError(response.errorMessage)
                    finishScreen()
                }
            }
        }
    }

    fun finishScreen() {
        finish()
    }

    /**
     * super is never called, so back does not close the screen during verification; each press
     * shows a toast and logs another end event.
     */
    override fun onBackPressed() {
        showBackPressError()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_paytm_payment_verification)

        //dagger injection
        Injector.getInjector().inject(this)

        //recieve color code from previous screen
        layerColor = intent.getStringExtra(PaymentContants.layerColorKey);
        // Unchecked cast: a missing extra or a non-map value throws here and stops onCreate.
        map = intent.getSerializableExtra(PaymentContants.paytmResponseBundleKey) as Map<String, String>;

        viewModel = ViewModelProvider(this, viewModelFactory)[PaymentStatusViewModelImpl::class.java]
        viewModel.verifyOrderAsync(map)
        observeViewModel()
    }

    fun showError(errorMessage: String) {
        // Each error toast first logs an end event for the PAYTM gateway screen.
        analyticsTracker.track(
            AnalyticsEvent.ScreenEvent(
            PaymentScreen.Gateway("PAYTM"),
            PPEventType.EventEnd
        ))
        Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show()
    }

    fun showBackPressError() {
        val message = resources.getString(R.string.back_press_error_paytm_verification)
        showError(message)
    }

}
