/*
 * Builds the UPI section of the payment screen and turns user taps into UPI flows. addLayout must
 * run first, because it inflates the layout into the given group and creates the preference store,
 * the flow listener and the progress dialog that the other methods use. A tap on the next button
 * checks the typed address and starts the VPA flow. A tap on the intent card shows a dim progress
 * dialog and starts the intent flow. The flow listener gets this presenter as its UpiView, so its
 * progress, error and payment-start results come back through the overrides here.
 */
package app.payment.upi

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView

import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.zalvara.android.R
import com.zalvara.android.data.network.soa_api.pages.premiumbanner.model.payment.PaymentResponse
import com.zalvara.android.data.preference.PreferenceUtil
import com.zalvara.android.ui.custom.CustomDimProgressTextDialog
import com.zalvara.android.ui.payment.pp2_modes.PaymentModesActivity
import com.zalvara.android.ui.payment.pp2_modes.downtimeaware.data.model.DownTimeMOP
import com.zalvara.android.ui.payment.pp2_modes.downtimeaware.ui.WarningTextView
import com.zalvara.android.ui.payment.pp2_modes.upi.UpiCompletePaymentActivity
import com.zalvara.android.ui.payment.utils.PaymentContants
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket
import com.zalvara.android.utils.handlers.IInflateLayouts
import com.zalvara.android.utils.handlers.IInflateUPILayouts
import com.zalvara.android.utils.tracking.FirebaseTracking
import analytics.AnalyticsTracker
import analytics.ExperimentGatewayProvider
import dortarix.payment.PaymentManager

/**
 * Context is cast to Activity and to PaymentModesActivity on several paths, so it must be a
 * PaymentModesActivity for those paths to work.
 */
class UpiPaymentPresenter (
    val context: Context,
    private val parentView: IInflateLayouts,
    private val mopid: String,
    private val mode: String,
    private val enableRetry:Boolean,
    private val autoSubmit:Boolean,
    val referenceId: String?,
    private val dortarixGateway: PaymentManager,
    private val dortarixUpiExperiment: ExperimentBucket
): IInflateUPILayouts,UpiView, View.OnClickListener {

    /**
     * All three are set by addLayout; reading any of them earlier throws.
     */
    lateinit var view: View
    lateinit var iListener: UpiFlowListener
    lateinit var preferenceUtil: PreferenceUtil

    /**
     * Created in setupViews, shown on an intent-card tap and dismissed by hideProgress.
     */
    private lateinit var progressDialogDim: CustomDimProgressTextDialog

    private val gatewayLazy: Lazy<AnalyticsTracker> = lazy { ExperimentGatewayProvider.getComponent().getAnalyticsTracker() }

    private fun hideKeyboard() {
        // When nothing has focus, a new unattached View is used instead, and such a view has no
        // window token.
        val view: View = (context as Activity).currentFocus ?: View(context)
        val inputManager: InputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Called only from addLayout, after the view exists, because it looks up the three clickable
     * views inside it.
     */
    private fun setupViews() {
        progressDialogDim = CustomDimProgressTextDialog(context, context.getString(R.string.process_payment))

        view.findViewById<RelativeLayout>(R.id.rl_upi_vpa).setOnClickListener(this)
        view.findViewById<CardView>(R.id.cardView_upi_intent_flow).setOnClickListener(this)
        view.findViewById<Button>(R.id.btn_next).setOnClickListener(this)
        // The user can cancel the dialog; doing so only shows a toast here.
        progressDialogDim.setCancelable(true)
        progressDialogDim.setOnCancelListener(DialogInterface.OnCancelListener {
            Toast.makeText(context,context.getString(R.string.payment_transcation_cancelled), Toast.LENGTH_SHORT).show()
        })

    }

    override fun addLayout(viewGroup: ViewGroup) {
        // The layout is inflated without attaching, given match-parent width and wrap-content
        // height, and inserted at index 0 so it sits first in the group.
        view = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.layout_upi_mode_latest, viewGroup, false)
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        viewGroup.addView(view, 0)
        preferenceUtil = PreferenceUtil.getInstance(context)
        // The flow listener receives this presenter as its UpiView, plus the experiment bucket, so
        // flow results come back through the overrides below.
        iListener = CacheProto(preferenceUtil, this, dortarixUpiExperiment)
        setupViews()
    }

    override fun showProgress() {
        // Replaces the button with an inline progress bar and clears any earlier VPA error;
        // hideProgress reverses this and also closes the dim dialog.
        view.findViewById<Button>(R.id.btn_next).isEnabled = false
        view.findViewById<Button>(R.id.btn_next).isClickable = false
        view.findViewById<Button>(R.id.btn_next).visibility = View.GONE
        view.findViewById<ProgressBar>(R.id.pb_button).visibility = View.VISIBLE
        view.findViewById<TextInputLayout>(R.id.tl_vpa).error = null
    }

    override fun hideProgress() {
        view.findViewById<ProgressBar>(R.id.pb_button).visibility = View.GONE
        view.findViewById<Button>(R.id.btn_next).isEnabled = true
        view.findViewById<Button>(R.id.btn_next).isClickable = true
        view.findViewById<Button>(R.id.btn_next).visibility = View.VISIBLE
        progressDialogDim.dismiss()

    }

    override fun showToast(msg: String) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }

    override fun showVpaError() {
        view.findViewById<TextInputLayout>(R.id.tl_vpa).error = context.getString(R.string.txt_enter_valid_upi_addr)
    }

    /**
     * Passes the order id and form data to the host activity's UPI app sheet, so context must be a
     * PaymentModesActivity.
     */
    override fun openPaymentModes(paymentResponse: PaymentResponse) {
        (context as PaymentModesActivity).showUpiAppsSheet(paymentResponse.data.orderId, paymentResponse.data.formData)

    }

    override fun startUpiFlow(paymentResponse: PaymentResponse, vpaAddress:String) {

        // Bucket B pays the VPA through the Dortarix gateway. Every other bucket opens
        // UpiCompletePaymentActivity with the order id.
        if(dortarixUpiExperiment==ExperimentBucket.B){
            (context as PaymentModesActivity).supportActionBar?.hide()
            dortarixGateway.payWithVpa(paymentResponse,vpaAddress)
        }else{
            // The bundle always carries the order id; the reference id is added only when present.
            val upiBundle = Bundle()
            upiBundle.putString(PaymentContants.orderIdKey(), paymentResponse.data.orderId)
            if(referenceId!=null){
                upiBundle.putString(PaymentContants.referenceIdKey(),referenceId)
            }
            var upiIntent= Intent(context,UpiCompletePaymentActivity::class.java)
            upiIntent.putExtras(upiBundle)
            context.startActivity(upiIntent)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_next -> {
                hideKeyboard()
                // Number of '@' characters in the entered address
                val atCount = view.findViewById<TextInputEditText>(R.id.et_vpa).text.toString().replace("[^@]".toRegex(), "").length
                // Trimming drops leading and trailing characters up to and including space, so
                // blank input fails; the untrimmed text is what gets passed on.
                if(!TextUtils.isEmpty(view.findViewById<TextInputEditText>(R.id.et_vpa).text.toString().trim { it <= ' ' }) && atCount==1){
                    iListener.startUpiVpaFlow(view.findViewById<TextInputEditText>(R.id.et_vpa).text.toString(), mopid, mode,enableRetry, autoSubmit)
                    // The click event is logged only after the VPA flow has been started.
                    FirebaseTracking.trackEvent(FirebaseTracking.UPI.upi_vpa_clicked.name)
                }else{
                    view.findViewById<TextInputLayout>(R.id.tl_vpa).error = context.getString(R.string.txt_enter_valid_upi_addr)
                }
            }
            R.id.cardView_upi_intent_flow->{
                FirebaseTracking.trackEvent(FirebaseTracking.UPI.upi_intent_clicked.name)
                // The dim dialog is shown before the flow starts and closes on hideProgress or
                // when the user cancels it.
                progressDialogDim.show()
                iListener.startUpiIntentFlow(mopid, mode,enableRetry, autoSubmit)
            }
        }
    }

    fun showDowntimeWarning(modeOfPayment: DownTimeMOP)
    {
        // Can be called before addLayout, in which case it does nothing; a layout without the
        // warning view is handled by the null-safe call.
        if (this::view.isInitialized) {
            val warningView = view.findViewById<WarningTextView>(R.id.tv_mop_warning)
            warningView?.setWarningText(modeOfPayment.text)
        }
    }

    fun setPayableAmount(total: Spannable)
    {
        // Unlike showDowntimeWarning, this needs addLayout to have run first.
        view.findViewById<TextView>(R.id.txt_payable_amnt).text = total
    }

    fun release()
    {

    }
}
