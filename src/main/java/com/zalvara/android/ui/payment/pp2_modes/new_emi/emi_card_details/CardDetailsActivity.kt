/*
 * Collects card details for an EMI card payment, validates them, places an order and then passes
 * the order response and the card data to a payment service taken from the activity's dependency
 * graph. onCreate first reads the intent extras that the summary methods depend on (cartDetails,
 * showBankModel, currencyToShow), then fills the order summary and subscribes to the view model's
 * order state. The confirm click runs four validators that share the isFormValid flag, and only if
 * they all pass does it build the order parameters. A Success state starts the payment, and the
 * service listener or onActivityResult then hands a result URL to handlePaymentCallback, which
 * shows an error toast or opens the thank-you screen. Back presses go to the payment service
 * before this screen finishes with a result for its caller.
 */
package com.zalvara.android.ui.payment.pp2_modes.new_emi.emi_card_details

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import com.zalvara.android.R as ZalvaraR
import com.zalvara.android.data.network.soa_api.pages.premiumbanner.model.CartDetails
import com.zalvara.android.data.network.soa_api.pages.premiumbanner.model.payment.PaymentResponse
import com.zalvara.android.data.network.soa_api.placeorder.PlaceOrderApi
import com.zalvara.android.data.payment.Banks
import com.zalvara.android.data.payment.DortaRixResponseDataModel
import com.zalvara.android.data.payment.ShowBankModel
import com.zalvara.android.data.preference.PreferenceUtil
import com.zalvara.android.ui.custom.CustomDimProgressDialog
import com.zalvara.android.ui.payment.thank_you.ThankYouActivity
import com.zalvara.android.ui.payment.utils.PaymentContants
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket
import com.zalvara.android.utils.ZalvaraUtils
import com.zalvara.android.utils.tooltip.ToolTip
import com.zalvara.android.utils.constants.AppConstants
import com.zalvara.android.utils.constants.PaymentConstant
import com.zalvara.android.utils.tracking.FirebaseTracking
import com.telishaadi.android.R

import dortarix.payment.PaymentListener
import databinding.CardDetailsBinding
import app.chat.di.Injector
import xs.setVisible
import modules.DortarixContext
import modules.createActivityDependencies
import payment.ContactInfo
import payment.ExperimentBucketProvider
import app.di.injector.PlaceOrderState
import app.di.injector.PlaceOrderViewModel

import java.util.Calendar
import javax.inject.Inject

import org.json.JSONException
import org.json.JSONObject

/**
 * Collects card details for an EMI purchase, places the order through PlaceOrderViewModel, and
 * then hands payment to the Dortarix service. Its outcome leads to the thank-you screen or a
 * cancellation message.
 */
class CardDetailsActivity : AppCompatActivity(), View.OnClickListener, ExperimentBucketProvider {

    /**
     * Supplies bank_code to payWithEmi and bank_name to the order parameters; the confirm handler
     * dereferences it with !!, so the caller must pass it in the intent.
     */
    var selectedBankModel: Banks? = null
    /**
     * Supplies the tenure and interest rate sent with the order, the tenure passed to payWithEmi,
     * and the totalEmi and interest values shown in the summary.
     */
    var showBankModel: ShowBankModel? = null
    /**
     * Sent unchanged as MOP_ID; a missing intent extra becomes empty text.
     */
    lateinit var mopid: String
    lateinit var mode: String
    /**
     * Assigned only in readIntentExtras; every summary method reads it, so reading it before that
     * call throws UninitializedPropertyAccessException.
     */
    lateinit var cartDetails: CartDetails
    var totalPayableAmount=""
    /**
     * Controls the visibility of the care rows and is sent as the text true or false under
     * ZALVARA_CARE.
     */
    var zalvaraCare=false
    var boosterAmount: String? = null
    /**
     * Formatted with toInt, so it must hold a whole-number string; text such as 99.5 makes toInt
     * throw NumberFormatException.
     */
    var zalvaraCareAmount: String? = null
    var profileBooster = false

    /**
     * Built in onCreate from the injected factory; it provides the year options, the card checks,
     * placeOrder and the observed state.
     */
    lateinit var viewModel: PlaceOrderViewModel

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var preferenceUtil: PreferenceUtil

    lateinit var binding: CardDetailsBinding

    /**
     * The steps run in a fixed order: injection comes before the view model is built from
     * viewModelFactory, readIntentExtras comes before showOrderSummary reads cartDetails and
     * currencyToShow, and the view model exists before setupYearSpinner asks it for year options.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_card_details)
        Injector.getInjector().inject(this)
        // Replaces the injected preferenceUtil with the instance returned by
        // PreferenceUtil.getInstance, and the confirm click later reads the cart id from it.
        preferenceUtil = PreferenceUtil.getInstance(this)
        viewModel = ViewModelProvider(this, viewModelFactory).get(PlaceOrderViewModel::class.java)
        setupListeners()
        setupActionBar()
        readIntentExtras()
        showIpAddress()
        observeOrderState()
        showOrderSummary()
        setupYearSpinner()
        setupMonthSpinner()
        addCardNumberWatcher()
        // graph is assigned last, so onBackPressed and onDestroy can use it only after onCreate
        // has finished; startPayment uses it only after an order succeeds.
        graph = createActivityDependencies()
    }

    @Inject
    lateinit var dortarixAutoOtpExperiment: ExperimentBucket

    /**
     * Meets ExperimentBucketProvider by returning the injected bucket.
     */
    override fun getExperimentBucket() = dortarixAutoOtpExperiment

    private lateinit var graph: DortarixContext

    override fun onDestroy() {
        super.onDestroy()
        graph.dortarixService.clear()
    }

    /**
     * Created in setupListeners; because it is nullable, showProgress and dismissProgress do
     * nothing before that call.
     */
    private var progressDialog: CustomDimProgressDialog? = null

    private fun setupActionBar() {
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
        }
    }

    /**
     * The three serializable extras are cast without a safe cast, so each must be present with the
     * named type, or the cast throws. The string extras for mopid, mode and the total fall back to
     * empty text, while the booster and care amounts stay null when absent.
     */
    private fun readIntentExtras() {
        intent.let { data ->
            selectedBankModel = data.getSerializableExtra("selectedBankModel") as Banks
            showBankModel = data.getSerializableExtra("showBankModel") as ShowBankModel
            mopid = data.getStringExtra("mopid") ?: ""
            mode = data.getStringExtra("mode") ?: ""
            zalvaraCare = data.getBooleanExtra("isZalvaraCare", false)
            profileBooster = data.getBooleanExtra("isBooster", false)
            cartDetails = data.getSerializableExtra("cartDetails") as CartDetails
            totalPayableAmount = data.getStringExtra("totalPayableAmount") ?: ""
            boosterAmount = data.getStringExtra("boosterAmount")
            zalvaraCareAmount = data.getStringExtra("zalvaraCareAmount")
            // Derived from the cart's display currency; it prefixes every amount in the summary.
            currencyToShow = ZalvaraUtils.getFormattedCurrency(cartDetails.display_currency)
        }
    }

    /**
     * Registers this activity as the click handler for four views, and onClick tells them apart by
     * view id.
     */
    open fun setupListeners() {
        binding.card.findViewById<Button>(ZalvaraR.id.btnConfirmPayment).setOnClickListener(this)
        binding.card.findViewById<TextInputEditText>(ZalvaraR.id.card_number).setOnClickListener(this)
        binding.card.findViewById<TextView>(ZalvaraR.id.tvChangePaymentMethod).setOnClickListener(this)
        binding.imgTltpZalvaraCares.setOnClickListener(this)

        // The dialog can be cancelled, so the user can close it while an order or payment is still
        // running.
        progressDialog = CustomDimProgressDialog(this).apply {
            setCancelable(true)
        }
    }

    private fun showIpAddress() {
        // The footer text, the stored address and a closing bold tag are joined and then rendered
        // as HTML; only the closing tag is added here.
        val ipPrefix = getString(R.string.footer_text) + PreferenceUtil.getInstance(this).getPreference("ipAddress") + "</b>"
        binding.bannerPaymentLite.findViewById<TextView>(ZalvaraR.id.tvIp).text = Html.fromHtml(ipPrefix)
    }


    /**
     * Each helper writes only its own views, so they can run in any order; all of them depend on
     * values set by readIntentExtras.
     */
    private fun showOrderSummary() {
        showSavings()
        showTotalPayable()
        showProductName()
        showPrice()
        showTotalEmi()
        showProfileBooster()
        showZalvaraCare()
    }


    private fun showProductName() {
        // For a product named Gold with duration 3 this shows Gold 3 (Months).
        binding.tvPkgSummary.text = """${cartDetails.product_name} ${cartDetails.duration} (Months)"""
    }

    private fun showPrice() {
        // The price string is parsed as a Double, truncated to an Int and grouped with the default
        // locale, so "4999.99" is shown as the currency followed by 4,999.
        binding.tvPrice.text = StringBuilder()
                .append(currencyToShow).append(
                String.format("%,d", cartDetails.price.toDouble().toInt())
        )
    }

    /**
     * Both rows are hidden when the booster is off. When it is on and boosterAmount is null, the
     * safe calls pass null to the format, and the price view shows the text null.
     */
    private fun showProfileBooster() {
        binding.tvProfileBooster.setVisible(profileBooster)
        binding.tvProfileBoosterPrice.setVisible(profileBooster)
        if(profileBooster){
            binding.tvProfileBoosterPrice.text = StringBuilder()
                    .append(currencyToShow).append(
                    String.format("%,d", boosterAmount?.toDouble()?.toInt()))
        }

    }

    /**
     * Only the first offer is used: a value of 20 with a discount of "1500.0" shows 20% Savings
     * and then a minus sign, the currency and 1,500. With no offers both views are hidden and left
     * unfilled.
     */
    private fun showSavings() {
        binding.tvSavings.setVisible(cartDetails.offer_details.isNotEmpty())
        binding.tvSavingsAmount.setVisible(cartDetails.offer_details.isNotEmpty())

        cartDetails.offer_details.let {
            if (it.isNotEmpty()) {
                binding.tvSavings.text = StringBuilder().append(it[0].value).append("% Savings")
                binding.tvSavingsAmount.text = StringBuilder()
                        .append("- ")
                        .append(currencyToShow)
                        .append(String.format("%,d",
                                it[0].discount.toDouble().toInt()
                        ))
            }
        }

    }

    /**
     * The price is set only when the care option is on and an amount was passed; otherwise the
     * visible price view keeps its layout text.
     */
    private fun showZalvaraCare() {
        binding.tvZalvaraCare.setVisible(zalvaraCare)
        binding.tvZalvaraCarePrice.setVisible(zalvaraCare)
        binding.imgTltpZalvaraCares.setVisible(zalvaraCare)

        if (zalvaraCare) {
           zalvaraCareAmount?.let {
                binding.tvZalvaraCarePrice.text = StringBuilder().append(currencyToShow)
                        .append(String.format("%,d", it.toInt()))
            }
        }
    }

    /**
     * Shows showBankModel.totalEmi; if showBankModel is null, the format prints the text null.
     */
    private fun showTotalEmi() {
        binding.tvTotalEmi.text = StringBuilder().append(currencyToShow)
                .append(String.format("%,d", showBankModel?.totalEmi))
    }

    /**
     * The total payable view shows showBankModel.interest, formatted with %,d in the same way as
     * the other amounts.
     */
    private fun showTotalPayable() {
        binding.tvTtlPayable.text = StringBuilder().append(currencyToShow)
                .append(String.format("%,d", showBankModel?.interest))
    }


    /**
     * Called through a post from the card number click, so the name field's top position is read
     * after the pending layout pass.
     */
    private fun scrollToNameField() {
        val nameExitText: TextInputEditText = binding.card.findViewById(ZalvaraR.id.edit_text)
        binding.scrollView.scrollTo(0, nameExitText.top)
    }
    /**
     * Spinner position 0 is treated as no selection. Year position 1 is compared with the current
     * month: Calendar.MONTH is zero-based, so in May it is 4, and month positions 1 to 4 are
     * rejected while position 5 and later are accepted. Any later year accepts every nonzero month
     * position.
     */
    private fun validateExpiry() {
        if (binding.card.findViewById<Spinner>(ZalvaraR.id.spnr_month).selectedItemPosition == 0 ||
                binding.card.findViewById<Spinner>(ZalvaraR.id.spnr_year).selectedItemPosition == 0 ||
                (binding.card.findViewById<Spinner>(ZalvaraR.id.spnr_year).selectedItemPosition == 1 &&
                        binding.card.findViewById<Spinner>(ZalvaraR.id.spnr_month).selectedItemPosition <= Calendar.getInstance()
                        .get(Calendar.MONTH))
        ) {
            binding.card.findViewById<TextView>(ZalvaraR.id.tv_expdate_error).visibility = View.VISIBLE
            binding.card.findViewById<View>(ZalvaraR.id.view_month).setBackgroundColor(ContextCompat.getColor(this@CardDetailsActivity,
                    R.color.nav_circular_notify_pending))
            binding.card.findViewById<View>(ZalvaraR.id.view_year).setBackgroundColor(ContextCompat.getColor(this@CardDetailsActivity,
                    R.color.nav_circular_notify_pending))
            // This validator only ever clears the flag; the confirm click resets it to true before
            // the validators run.
            isFormValid = false
        } else {
            binding.card.findViewById<TextView>(ZalvaraR.id.tv_expdate_error).visibility = View.GONE
            binding.card.findViewById<View>(ZalvaraR.id.view_month).setBackgroundColor(ContextCompat.getColor(this@CardDetailsActivity,
                    R.color.spinner_underline))
            binding.card.findViewById<View>(ZalvaraR.id.view_year).setBackgroundColor(ContextCompat.getColor(this@CardDetailsActivity,
                    R.color.spinner_underline))
        }

    }

    /**
     * The labels from months_payment2 matter beyond display, because getPaymentRequest sends the
     * selected label text.
     */
    open fun setupMonthSpinner() {
        val adapter = ArrayAdapter(this@CardDetailsActivity, R.layout.spinner_item_monthyr,
                resources.getStringArray(R.array.months_payment2))
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.card.findViewById<Spinner>(ZalvaraR.id.spnr_month).adapter = adapter
    }

    /**
     * Year options come from the view model; validateExpiry treats position 1 as the current year.
     */
    open fun setupYearSpinner() {
        val adapter = ArrayAdapter(this@CardDetailsActivity, R.layout.spinner_item_monthyr,
                viewModel.getYearOptions())
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.card.findViewById<Spinner>(ZalvaraR.id.spnr_year).adapter = adapter
    }

    /**
     * Passing false and null clears both the flag and the message; the card and CVV helpers below
     * follow the same pattern.
     */
    open fun showNameError(mvisible: Boolean, errorMsg: String?) {
        binding.card.findViewById<TextInputLayout>(ZalvaraR.id.text_input_layout).isErrorEnabled =
            mvisible
        binding.card.findViewById<TextInputLayout>(ZalvaraR.id.text_input_layout).error = errorMsg
    }

    open fun showCardNumberError(mvisible: Boolean, errorMsg: String?) {
        binding.card.findViewById<TextInputLayout>(ZalvaraR.id.card_number_layout).isErrorEnabled = mvisible
        binding.card.findViewById<TextInputLayout>(ZalvaraR.id.card_number_layout).error = errorMsg
    }

    open fun showCvvError(mvisible: Boolean, errorMsg: String?) {
        binding.card.findViewById<TextInputLayout>(ZalvaraR.id.text_cvv_layout).isErrorEnabled = mvisible
        binding.card.findViewById<TextInputLayout>(ZalvaraR.id.text_cvv_layout).error = errorMsg
    }

    fun showProgress() {
        progressDialog?.show()
    }

    /**
     * Shared by all four validators; the form is valid only if none of them cleared it after the
     * confirm click set it to true.
     */
    private var isFormValid = true

    /**
     * The checks run in order: empty or all zeros, then an Amex number, then the Luhn check. For
     * example, "0000" fails the first check and also loses its brand icon, while an Amex number
     * with a valid checksum still fails the second check.
     */
    private fun validateCardNumber() {
        val cardNumber = binding.card.findViewById<TextInputEditText>(ZalvaraR.id.card_number).text.toString()
        if (cardNumber.isEmpty() || cardNumber.matches("^[0]+$".toRegex())) {
            showCardNumberError(true, "Please enter a valid Card Number")
            isFormValid = false
            binding.card.findViewById<TextInputEditText>(ZalvaraR.id.card_number).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        } else if (viewModel.isAmexCard(cardNumber)) {
            showCardNumberError(true, getString(R.string.payment_card_not_supported))
            isFormValid = false
        } else if (!ZalvaraUtils.validateLuhn(cardNumber) || TextUtils.isEmpty(cardNumber)) {
            showCardNumberError(true, "Please enter a valid Card Number")
            isFormValid = false
        } else {
            showCardNumberError(false, null)
        }
    }

    /**
     * A blank or whitespace-only name fails first; otherwise the untrimmed text goes to
     * isValidUsername.
     */
    private fun validateCardHolderName() {
        if (binding.card.findViewById<TextInputEditText>(ZalvaraR.id.edit_text).text.toString().trim().isEmpty()
        ) {
            showNameError(true, "Please enter Name of the Card Holder")
            isFormValid = false
        }  else if (!ZalvaraUtils.isValidUsername(
                binding.card.findViewById<TextInputEditText>(ZalvaraR.id.edit_text).text.toString())) {
            showNameError(true, "Please enter valid Name of the Card Holder")
            isFormValid = false
        } else {
            showNameError(false, null)
        }
    }

    /**
     * After trimming, fewer than three characters are rejected, so "12 " fails; no upper length
     * limit is checked here.
     */
    private fun validateCvv() {
        if (binding.card.findViewById<TextInputEditText>(ZalvaraR.id.txt_cvv).text.isNullOrEmpty() ||
                binding.card.findViewById<TextInputEditText>(ZalvaraR.id.txt_cvv).text.toString().trim().length < 3) {
            showCvvError(true, "Invalid CVV")
            isFormValid = false
        } else {
            showCvvError(false, null)

        }
    }

    /**
     * Reads the fields when it is called, which happens in startPayment after the order succeeds,
     * not at the confirm click. The arguments are number, holder name, month label, year label and
     * CVV, in that order.
     */
    private fun getPaymentRequest() = ContactInfo(
            binding.card.findViewById<TextInputEditText>(ZalvaraR.id.card_number).text.toString(),
            binding.card.findViewById<TextInputEditText>(ZalvaraR.id.edit_text).text.toString(),
            binding.card.findViewById<Spinner>(ZalvaraR.id.spnr_month).selectedItem.toString(),
            binding.card.findViewById<Spinner>(ZalvaraR.id.spnr_year).selectedItem.toString(),
            binding.card.findViewById<TextInputEditText>(ZalvaraR.id.txt_cvv).text.toString()
    )

    private fun observeOrderState() {
        // Observed with this activity as the lifecycle owner, so state changes are delivered only
        // while the screen is active.
        viewModel.state.observe(this, Observer { state ->
            when (state) {
                is PlaceOrderState.Loading -> showProgress()

                is PlaceOrderState.Error -> {
                    dismissProgress()
                    Toast.makeText(this@CardDetailsActivity, state.errorMsg, Toast.LENGTH_SHORT)
                            .show()
                }

                is PlaceOrderState.Success -> {
                    dismissProgress()
                    FirebaseTracking.trackEvent(FirebaseTracking.EMI.emi_place_order.name)

                    // A Success with no response has already dismissed the progress dialog and
                    // starts no payment.
                    state.placeOrderResponse?.let { onOrderPlaced(it) }
                }

                is PlaceOrderState.All_Ok -> {
                }

                // An undefined answer (no result at all) leaves the screen as it is
                else -> {
                }
            }
        })
    }

    private fun onOrderPlaced(response: PaymentResponse) {
        startPayment(response)
    }

    /**
     * The listener is set before payWithEmi so that results come back to this activity. The
     * otherInfo extraction runs outside handlePaymentCallback's try block, so a payload without an
     * otherInfo object throws JSONException out of onPaymentResult.
     */
    private fun startPayment(response: PaymentResponse) {
        graph.dortarixService.setListener(object : PaymentListener {
            @Throws(JSONException::class)
            override fun onPaymentResult(payload: String) {
                onDortaRixPayload(JSONObject(payload).getJSONObject("otherInfo").toString())
            }

            override fun onAuthorizationFailed(payload: String) {
                showPaymentCancelled(payload)
            }

            override fun onInitiateResult(payload: String) {
            }

            override fun onPendingVbv(payload: String) {
            }

        })

        // The payment is only started once both the bank code and the tenure are known
        val bankCode = selectedBankModel?.bank_code
        val tenure = showBankModel?.tenure
        // If either the bank code or the tenure is missing, no payment starts, and the progress
        // dialog has already been dismissed by the Success branch.
        if (bankCode != null && tenure != null) {
            graph.dortarixService
                    .payWithEmi(response, getPaymentRequest(), tenure.toInt(),
                            bankCode)
        }
    }

    private fun onDortaRixPayload(payload: String) {
        handlePaymentCallback(payload)
    }

    /**
     * A null url is tracked as a callback error and shows a cancellation toast without dismissing
     * progress, and an empty url does nothing. FAILURE is tested before SUCCESS, so a URL
     * containing both markers is treated as a failure. Only JSONException is caught here.
     */
    private fun handlePaymentCallback(payload: String?) {
        try {
            val url = Gson().fromJson(payload, DortaRixResponseDataModel::class.java).url
            url ?: run {
                FirebaseTracking.trackEvent(FirebaseTracking.EMI.emi_dortarix_payment_callback_error.name)
                Toast.makeText(this,
                        getString(R.string.payment_transcation_cancelled),
                        Toast.LENGTH_LONG).show()
                return
            }

            if (url.isNotEmpty()) {
                val uri = Uri.parse(url)
                dismissProgress()
                when {
                    (url.contains(PaymentContants.FAILURE)) -> {
                        FirebaseTracking.trackEvent(FirebaseTracking.EMI.emi_dortarix_payment_cancel.name)
                        // A failure URL without an error message returns silently after tracking.
                        val errorMsg = uri.getQueryParameter(PaymentContants.ERROR_MSG) ?: return
                        try {
                            Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show()
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                    }
                    (url.contains(PaymentContants.SUCCESS)) -> {
                        FirebaseTracking.trackEvent(FirebaseTracking.EMI.emi_dortarix_payment_success.name)
                        // Opens the thank-you screen, adding the order id only when the URL
                        // carries a non-empty one; this activity stays on the back stack.
                        val thank = Intent(this@CardDetailsActivity, ThankYouActivity::class.java)
                        val orderId = uri.getQueryParameter(PaymentContants.ORDER_ID)
                        if (!TextUtils.isEmpty(orderId)) {
                            thank.putExtra(PaymentContants.ORDER_ID_EXTRA, orderId)
                        }
                        startActivity(thank)
                    }
                    else -> {
                    }
                }
            }
        } catch (e: JSONException) {
            FirebaseTracking.trackEvent(FirebaseTracking.EMI.emi_dortarix_payment_callback_error.name)
            e.printStackTrace()
        }
    }

    /**
     * Dismisses only a dialog that exists and is showing, so repeated calls from the several
     * result paths do nothing.
     */
    fun dismissProgress() {
        if (progressDialog != null && progressDialog!!.isShowing) progressDialog!!.dismiss()
    }

    /**
     * The caller reads backTo from an OK result to decide where to return; this method is used
     * with emiPlans and paymentMethodsCollapsed.
     */
    private fun returnToScreen(backType: String) {
        Intent().also {
            it.putExtra("backTo", backType)
            setResult(Activity.RESULT_OK, it)
        }
        finish()
    }

    override fun onBackPressed() {
        // The payment service gets the back press first; the screen finishes only if the service
        // does not consume it.
        if (graph.dortarixService.handleBackPress()) {
            return
        } else {
            returnToScreen("emiPlans")
        }
    }

    /**
     * Set in readIntentExtras and read by every summary method, so it must be assigned before
     * showOrderSummary runs.
     */
    lateinit var currencyToShow: String

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar up arrow goes through the same path as the system back press.
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else super.onOptionsItemSelected(item)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.img_tltp_zalvara_cares -> {
                ToolTip(this@CardDetailsActivity)
                        .setLayoutResourceId(R.layout.layout_tooltip_zalvara_cares)
                        .setGravity(Gravity.NO_GRAVITY)
                        .setBackgroundColor(ContextCompat.getColor(this,
                                `in`.dortarix.hypersdk.R.color.colorTextPrimary))
                        .setLocationByAttachedView(view)
                        .setTouchOutsideDismiss(true, view)
                        .setMatchParent(false)
                        .setMarginLeftAndRight(70, 70)
                        .setStatusBarColorTransparent()
                        .show()

            }
            R.id.btnConfirmPayment -> {

                FirebaseTracking.trackEvent(FirebaseTracking.EMI.emi_card_details_confirmed.name)
                // Every validator runs even after an earlier one fails, so all invalid fields show
                // their errors at the same time.
                isFormValid = true
                validateCardNumber()
                validateCardHolderName()
                validateExpiry()
                validateCvv()
                if (isFormValid) {
                    showProgress()
                    val cartId = preferenceUtil.getPreference(PaymentContants.CART_ID)
                    val param = HashMap<String, String>()
                    param[PlaceOrderApi.CONTENT_TYPE] = "application/x-www-form-urlencoded"
                    param[PlaceOrderApi.CART_ID] = cartId
                    param[PlaceOrderApi.MOP_ID] = mopid
                    param[PlaceOrderApi.MODE] = mode
                    param[PlaceOrderApi.OS] = AppConstants.OS
                    param[PlaceOrderApi.PLATFORM] = "android"
                    param[PlaceOrderApi.APPVER] = "9.4.2"
                    param[PlaceOrderApi.PROFILE_BOOSTER] = profileBooster.toString()
                    param[PlaceOrderApi.ZALVARA_CARE] = zalvaraCare.toString()
                    param[PlaceOrderApi.ERROR_URL] = "http://native_app_fake_url/cancel"
                    // Both bank models are dereferenced with !!, so confirming without them throws
                    // NullPointerException.
                    param[PlaceOrderApi.EMI_BANK] = selectedBankModel!!.bank_name
                    param[PlaceOrderApi.EMI_TENURE] = showBankModel!!.tenure.toString()
                    param[PlaceOrderApi.EMI_INTEREST_RATE] = showBankModel!!.interestRate.toString()
                    param[PlaceOrderApi.VENDOR_SDK_VERSION] = "2.0.0-7"

                    // The result comes back through viewModel.state and is handled in
                    // observeOrderState.
                    viewModel.placeOrder(param)
                }

            }

            // The post delays the scroll until the views have their positions.
            R.id.card_number -> binding.scrollView.post { scrollToNameField() }

            R.id.tvChangePaymentMethod -> {
                returnToScreen("paymentMethodsCollapsed")
            }

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 10 is handled. An OK result passes its payload on to
        // handlePaymentCallback, a cancelled result shows the cancellation message, and every
        // other code or result is ignored.
        when (requestCode) {
            10 -> {
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        FirebaseTracking.trackEvent(FirebaseTracking.EMI.emi_dortarix_payment_page_ok.name)
                        handlePaymentCallback(data?.getStringExtra("payload"))

                    }
                    Activity.RESULT_CANCELED -> {
                        FirebaseTracking.trackEvent(FirebaseTracking.EMI.emi_dortarix_payment_page_cancelled.name)
                        showPaymentCancelled(data?.getStringExtra("payload"))
                    }
                }
            }
        }

    }

    /**
     * Shows the same message whatever the payload holds.
     */
    fun showPaymentCancelled(payload: String?) {

        dismissProgress()

        Toast.makeText(this@CardDetailsActivity,
                getString(R.string.payment_transcation_cancelled),
                Toast.LENGTH_LONG).show()
    }

    private fun addCardNumberWatcher() {
        binding.card.findViewById<TextInputEditText>(ZalvaraR.id.card_number).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(cs: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {}
            // On each edit the support check runs first and then the brand icon is updated, both
            // on the current text.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                onCardNumberChanged(s)
                val cardType = ZalvaraUtils.getCardType(s.toString(), "cc", false)
                updateCardBrandIcon(cardType)
            }
        })
    }

    private fun onCardNumberChanged(s: CharSequence)
    {
        validateCardSupported(s)
    }

    /**
     * Visa, Mastercard and Maestro numbers get a brand icon at the end of the field, and any other
     * type clears the icon.
     */
    open fun updateCardBrandIcon(cardType: PaymentConstant.CARD_TYPE) {
        when(cardType) {
            PaymentConstant.CARD_TYPE.visa -> {
                binding.card.findViewById<TextInputEditText>(ZalvaraR.id.card_number).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.visa_svg_p2, 0)
            }
            PaymentConstant.CARD_TYPE.master -> {
                binding.card.findViewById<TextInputEditText>(ZalvaraR.id.card_number).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.mastercard_svg_p2, 0)
            }

            PaymentConstant.CARD_TYPE.maestro -> {
                binding.card.findViewById<TextInputEditText>(ZalvaraR.id.card_number).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.maestro_svg_p2, 0)
            }
            else -> {
                binding.card.findViewById<TextInputEditText>(ZalvaraR.id.card_number).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            }
        }
    }

    /**
     * The Amex error appears only once the view model accepts the length; any other edit clears
     * the card error, including an error set by the confirm validation.
     */
    private fun validateCardSupported(s: CharSequence) {
        if (viewModel.isCardNumberLengthValid(s.toString())) {
            if (viewModel.isAmexCard(s.toString())) {
                showCardNumberError(true, getString(R.string.payment_card_not_supported))
            } else {
                showCardNumberError(false, null)
            }
        } else {
            showCardNumberError(false, null)
        }
    }
}
