/*
 * Adds a continue-to-pay block to a parent layout and drives order placement through an
 * activity-scoped view model. attachTo inflates the layout, injects the factory, binds the button,
 * reads preferences, gets the view model and starts observing states. It must run before any other
 * call that touches view, viewModel or preferenceUtil, and the context must be a BaseActivity. A
 * click builds the order map from the stored cart id and the constructor arguments, then submits
 * it. The observer answers each published state with a toast, a loader change or a PaytmCallback2
 * built with this view, whose callbacks reach the verification screen or a toast.
 */
package app.paytm

import analytics.ExperimentGatewayProvider
import analytics.TrackingEvent
import analytics.TrackingScreen
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.chat.di.Injector
import com.zalvara.android.data.network.soa_api.placeorder.PlaceOrderApi
import com.zalvara.android.data.preference.PreferenceUtil
import com.zalvara.android.ui.matches.revamp.BaseActivity
import com.zalvara.android.ui.payment.pp2_modes.downtimeaware.data.model.DownTimeMOP
import com.zalvara.android.ui.payment.pp2_modes.paytm.payment_verification.PaytmPaymentVerificationActivity
import com.zalvara.android.ui.payment.pptracking.PPEventType
import com.zalvara.android.ui.payment.utils.PaymentContants
import com.zalvara.android.utils.constants.AppConstants
import com.zalvara.android.utils.handlers.IInflateLayouts
import com.zalvara.android.utils.tracking.FirebaseTracking
import com.telishaadi.android.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.layout_paytm_mode.view.*

class PaytmModeView internal constructor(
    val context: Context,
    private val parentView: IInflateLayouts,
    private val mopId: String,
    private val mode: String,
    private val profileBooster: Boolean,
    private val zalvaraCare: Boolean,
    private val sessionId: String?
) : View.OnClickListener, PaytmCallback {

    // Resolved lazily on the first track call, which comes from startPayment or onPaytmResult.
    val eventTracker by lazy {
        ExperimentGatewayProvider.getInstance().getAnalyticsTracker()
    }

    // Set only in attachTo, and every accessor below except showWarning assumes that attachTo has
    // already run.
    lateinit var view: View
    lateinit var preferenceUtil: PreferenceUtil

    // Filled by Injector.injector.inject(this) inside attachTo, which must happen before the
    // ViewModelProvider call that reads it.
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    // Obtained with the activity as owner, so every view of this class attached to the same
    // activity shares one PaytmViewModel instance.
    lateinit var viewModel: PaytmViewModelContract


    private fun observeStates() {
        // The observer is bound to the activity's lifecycle, so updates stop once that activity is
        // destroyed.
        viewModel.getStates()?.observe(context as BaseActivity, Observer {
            when (it) {
                is PaytmDelegateState.placingOrderUndefinedError -> {
                    showToast(it.errorMessage)
                }
                is PaytmDelegateState.placingOrderError -> {
                    showToast(it.errorMessage)
                }
                is PaytmDelegateState.placingOrderLoader -> {
                    setLoading(it.loading)
                }

                is PaytmDelegateState.placingOrderSuccess -> {
                }

                is PaytmDelegateState.initiatePaytmSdk -> {
                    // Constructs PaytmCallback2 with the map from the view model and this view,
                    // whose PaytmCallback methods receive the outcome.
                    PaytmCallback2(context, it.map, this)
                }
            }
        })
    }

    fun attachTo(parentView: ViewGroup) {
        //android.view.ViewGroup$LayoutParams$WRAP_CONTENT  = -2
        //android.view.ViewGroup$LayoutParams$MATCH_PARENT = -1
        view = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.layout_paytm_mode, null)
        // Replaces the params that inflating with a null root leaves, making the block full width
        // and only as tall as its content.
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Index 0 puts this block before any children the parent already holds.
        view.let { parentView.addView(it,0) }
        // Injection has to come before the ViewModelProvider call below, because that call reads
        // viewModelFactory.
        Injector.injector.inject(this)
        bindContinueButton()

        preferenceUtil = PreferenceUtil.getInstance(context)

        viewModel = ViewModelProvider(context as BaseActivity, viewModelFactory).get(PaytmViewModel::class.java)
         // Observing last means the first state delivered already finds the view inflated and the
         // view model set.
         observeStates()
    }

    override fun onPaytmResponse(paytmResponse: Bundle?) {
        // A null bundle is ignored: no verification screen opens and the loader stays as it is.
        if (paytmResponse != null) {
            handleResponse(paytmResponse)
        }
    }

    override fun onPaytmResult(errorMessage: String?) {
        // The end event is recorded for both the cancellation case and the error-message case,
        // before the toast text is chosen.
        eventTracker.track(TrackingEvent.AnalyticsEvent(TrackingScreen.PaymentScreen("PAYTM"), PPEventType.EventEnd))
        if(errorMessage!=null)
            showToast(errorMessage)
        else
            showToast(context.getString(R.string.paytm_transaction_cancelled_msg))
    }

    // Unlike onPaytmResult, this also hides the loader and shows the continue button again.
    override fun onPaytmError() {
        //show generic error
        setLoading(false)
        showToast(context.getString(R.string.something_went_wrong_error))
    }

    fun bindContinueButton() {
        view.btnContinue.setOnClickListener(this)
    }

    fun startPayment() {
        // Read from preferences under CART_ID; the remaining fields come from the constructor
        // arguments and fixed constants.
        val cartId = preferenceUtil.getPreference(PaymentContants.CART_ID)
        // This single string map holds both a content-type entry and the form fields, and it is
        // passed as is to submitPaymentRequest.
        val map = HashMap<String, String>()
        map[PlaceOrderApi.CONTENT_TYPE] = "application/x-www-form-urlencoded"
        map[PlaceOrderApi.CART_ID] = cartId
        map[PlaceOrderApi.MOP_ID] = mopId
        map[PlaceOrderApi.MODE] = mode
        map[PlaceOrderApi.OS] = AppConstants.OS
        map[PlaceOrderApi.PLATFORM] = "android"
        map[PlaceOrderApi.APPVER] = "9.4.2"
        // The string template turns each Boolean into the text true or false.
        map[PlaceOrderApi.PROFILE_BOOSTER] = "$profileBooster"
        map[PlaceOrderApi.ZALVARA_CARE] = "$zalvaraCare"
        map[PlaceOrderApi.ERROR_URL] = "http://native_app_fake_url/cancel"
        // Tracked before the request; in this class the matching end event is recorded only in
        // onPaytmResult.
        eventTracker.track(TrackingEvent.AnalyticsEvent(TrackingScreen.PaymentScreen("PAYTM"), PPEventType.EventStart))
        viewModel.submitPaymentRequest(map)
    }

    fun setLoading(loading: Boolean) {
        // The button and the loader are always in opposite states, so loading true hides the
        // button and shows the loader.
        view.btnContinue.visibility = if (loading) View.GONE else View.VISIBLE
        view.pbLoader.visibility = if (loading) View.VISIBLE else View.GONE
    }

    fun handleResponse(paytmResponse: Bundle) {
        val response = viewModel.extractResponseParams(paytmResponse)
        val paymentActivityIntent = Intent(context, PaytmPaymentVerificationActivity::class.java)
        paymentActivityIntent.putExtra(PaymentContants.EXTRA_PAYMENT_SESSION_ID, sessionId)
        // The extracted HashMap travels as a Serializable extra, next to the session id, which may
        // be null.
        paymentActivityIntent.putExtra(PaymentContants.EXTRA_PAYMENT_PARAMS, response)
        context.startActivity(paymentActivityIntent)
    }

    override fun onClick(v: View?) {
        // Only the continue button is handled, so clicks from any other view, or a null view, do
        // nothing.
        when (v?.id) {
            R.id.btnContinue -> {
                FirebaseTracking.trackEvent(FirebaseTracking.PAYTM.patym_clicked_to_pay.name)
                startPayment()
            }
        }
    }

    fun showWarning(mop: DownTimeMOP) {
        // The only accessor here that is skipped when attachTo has not run; the ?. also skips a
        // missing tv_mop.
        if (::view.isInitialized)
            view.tv_mop?.setWarningText(mop.text)
    }

    fun setAmount(string: Spannable) {
        // Requires attachTo to have run first, because view is lateinit.
        view.tvTotalPayablePaytm.text = string
    }

    // Every error and cancellation path in this class reports to the user through this long toast.
    fun showToast(string: String?) {
        Toast.makeText(context, string, Toast.LENGTH_LONG).show()
    }
}
