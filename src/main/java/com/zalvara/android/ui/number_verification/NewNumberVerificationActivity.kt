/*
 * Drives the number verification screen from NumberVerificationViewModel. onCreate injects, wires
 * the buttons, observes the view state and sends the case type, and render switches the visible
 * areas for each state the model emits. Sending, resending and verifying all go through
 * numberRequest, which first copies the entered country, code and number into the model. The
 * model's getters therefore reflect the input as of the last action. After VERIFY_SUCCESS the
 * screen either returns the number as its result or, for case 1003, submits a body and follows the
 * review overview that arrives as PROFILE_LOADED.
 */
package com.zalvara.android.ui.number_verification

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import app.chat.di.Injector
import app.numberverification.state.NumberVerificationScreenState
import app.numberverification.state.NumberVerificationViewModel
import app.numberverification.state.ProfileLoadedState
import com.google.gson.Gson
import com.telishaadi.android.R
import com.zalvara.android.data.network.models.ROGOverviewModel
import com.zalvara.android.data.number_verification.RequestDataModel
import com.zalvara.android.data.number_verification.VerifyOtpRequestDataModel
import com.zalvara.android.ui.main.MainActivity
import com.zalvara.android.ui.rog.ROGStopPageActivity
import com.zalvara.android.utils.ZalvaraUtils
import javax.inject.Inject

/**
 * Verify my mobile number: the member's number gets a PIN by SMS, and the PIN verifies it. The page
 * it is opened as ("number_verification_reg_type": 1001 first registration, 1002 asked to verify,
 * 1003 the review's stop page, 1004 from the number setting, 1005 privacy, 1006 after a connect)
 * sets its heading and whether the PIN goes out at once. A verified number comes back as the
 * result (RESULT_OK, "mobile_number"); on the review's stop page the review overview then decides
 * the next screen.
 */
class NewNumberVerificationActivity : AppCompatActivity() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    private lateinit var viewModel: NumberVerificationViewModel

    private var regType = 0
    private lateinit var title: TextView
    private lateinit var badge: View
    private lateinit var numberArea: View
    private lateinit var country: TextView
    private lateinit var number: EditText
    private lateinit var pinArea: View
    private lateinit var pin: EditText
    private lateinit var error: TextView
    private lateinit var later: View
    private lateinit var progress: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_number_verification)
        // Injection must come before the view model is fetched, because ViewModelProvider needs
        // the injected factory.
        Injector.getInjector().inject(this)
        viewModel = ViewModelProvider(this, viewModelFactory).get(NumberVerificationViewModel::class.java)
        // A missing extra gives 0. That value matches none of the cases checked below and is
        // passed to the model as is.
        regType = intent.getIntExtra(EXTRA_REG_TYPE, 0)
        title = findViewById(R.id.nv_title)
        badge = findViewById(R.id.nv_verified_badge)
        numberArea = findViewById(R.id.nv_number_area)
        country = findViewById(R.id.nv_country)
        number = findViewById(R.id.nv_number)
        pinArea = findViewById(R.id.nv_pin_area)
        pin = findViewById(R.id.nv_pin)
        error = findViewById(R.id.nv_error)
        later = findViewById(R.id.nv_later)
        progress = findViewById(R.id.nv_progress)
        // Prefills the number from the model. If the field stays empty, render keeps the number
        // area visible.
        number.setText(viewModel.getMobileNumber())
        findViewById<Button>(R.id.nv_send).setOnClickListener { sendPin() }
        findViewById<Button>(R.id.nv_verify).setOnClickListener { verifyPin() }
        // Resend passes the request to submitVerifyRequest. Send instead calls
        // sendVerificationRequest with no argument and relies on the model values that
        // numberRequest has just set.
        findViewById<View>(R.id.nv_resend).setOnClickListener { viewModel.submitVerifyRequest(numberRequest()) }
        // Choosing "later" returns RESULT_CANCELED with no number.
        later.setOnClickListener { setResult(Activity.RESULT_CANCELED); finish() }
        viewModel.getViewState().observe(this) { render(it) }
        // Opened from the number setting with no verified number, the page asks to verify it.
        viewModel.submitCaseType(if (regType == 1004 && !viewModel.getMobileVerified()) 1002 else regType)
    }

    /** The number as entered, with the country and its calling code. */
    private fun numberRequest(): RequestDataModel {
        // The shown country text is split into a country name and a calling code. These and the
        // trimmed number are written to the model before the request is built. The request's
        // second field is always empty.
        val split = viewModel.splitCountryAndCode(country.text.toString())
        viewModel.setMobileCountry(split.countryName)
        viewModel.setMobileStdCode(split.countryCode)
        viewModel.setMobileNumber(number.text.toString().trim())
        return RequestDataModel(split.countryCode, "", number.text.toString().trim(), split.countryName)
    }

    private fun sendPin() {
        // Only the side effect on the model is needed here; the returned request is discarded.
        numberRequest()
        viewModel.sendVerificationRequest()
    }

    private fun verifyPin() {
        val entered = pin.text.toString().trim()
        // An empty PIN is reported on screen, and nothing is sent.
        if (entered.isEmpty()) {
            showError(getString(R.string.nv_pin_empty))
            return
        }
        val request = numberRequest()
        viewModel.submitOtp(VerifyOtpRequestDataModel(request.mobile_std_code, request.mobile_number, request.mobile_country, entered))
    }

    private fun showError(message: String?) {
        error.text = message
        error.isVisible = !message.isNullOrEmpty()
    }

    private fun render(state: NumberVerificationScreenState) {
        // The progress indicator is updated on every state: shown only for the three loading types
        // and hidden for all others.
        progress.isVisible = state.type in setOf(StateModelType.SEND_OTP_LOADING, StateModelType.OTP_LOADING, StateModelType.VERIFY_LOADING)
        when (state.type) {
            StateModelType.FIRST_TIME_REG_USER, StateModelType.GAMIFICATION, StateModelType.PIN_SENT,
            StateModelType.STOP_PAGE_MESSAGE, StateModelType.VERIFY_PAGE_TEXT, StateModelType.VERIFIED -> {
                // For VERIFIED the title appends the model's code and number. For example,
                // titleText "Verified", code "+1" and number "12345" read "Verified +1 12345".
                // Other states show titleText alone.
                title.text = if (state.type == StateModelType.VERIFIED) "${state.titleText} ${viewModel.getMobileStdCode()} ${viewModel.getMobileNumber()}" else state.titleText
                // The number area shows when the state asks for it. It also shows for any state
                // other than VERIFIED while the field is blank, so a member with no stored number
                // can enter one.
                numberArea.isVisible = state.numberEditAreaVisible || (state.type != StateModelType.VERIFIED && number.text.isBlank())
                badge.isVisible = state.type == StateModelType.VERIFIED
                later.isVisible = state.illDoThisLaterVisible
                showError(null)
            }
            StateModelType.SEND_OTP_SUCCESS -> {
                title.text = "You will receive an SMS with verification PIN to ${viewModel.getMobileStdCode()} ${viewModel.getMobileNumber()}"
                pinArea.isVisible = true
                showError(null)
            }
            StateModelType.SEND_OTP_ERROR, StateModelType.OTP_ERROR, StateModelType.VERIFY_ERROR -> {
                // Only a failed send reopens the number area, so the number can be corrected. PIN
                // and verify errors leave the layout as it is and only show the message.
                if (state.type == StateModelType.SEND_OTP_ERROR) numberArea.isVisible = true
                showError(state.errorString)
            }
            // A successful resend reuses the error text view for its confirmation message.
            StateModelType.OTP_SUCCESS -> showError(getString(R.string.nv_pin_resent))
            StateModelType.VERIFY_SUCCESS -> onVerified()
            StateModelType.PROFILE_LOADED -> (state as ProfileLoadedState).userProfile?.let { followReview(it) }
            else -> {}
        }
    }

    /** The number is verified: the review's stop page asks the overview what comes next; others return the number. */
    private fun onVerified() {
        // Case 1003 returns no result. It submits the registration body, and the screen moves on
        // when the overview arrives as PROFILE_LOADED.
        if (regType == 1003) {
            val body = HashMap<String, String>().apply {
                put("regmode", "native-app")
                put("format", "mobile")
                // enc and reg_logger are added only when the model holds a non-empty value for
                // them.
                viewModel.getEnc().takeIf { it.isNotEmpty() }?.let { put("enc", it) }
                viewModel.getRegLogger().takeIf { it.isNotEmpty() }?.let { put("reg_logger", it) }
            }
            viewModel.submitBody(ZalvaraUtils.addDefaultParameter(this, body))
            return
        }
        // The result carries the case type as well as the number, under the same extra key used to
        // open the screen.
        setResult(Activity.RESULT_OK, Intent().putExtra(RESULT_NUMBER, viewModel.getMobileNumber()).putExtra(EXTRA_REG_TYPE, regType))
        finish()
    }

    /** The review lets the member in (its token signs in) or names the next stop page. */
    private fun followReview(overview: ROGOverviewModel) {
        val doLogin = overview.rogOverviewData.doLogin
        if (doLogin != null) {
            // The login token is stored before MainActivity starts. The flags clear the task so
            // that MainActivity becomes its only screen.
            viewModel.setAbcToken(doLogin)
            startActivity(Intent(this, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK))
        } else {
            // Without a login token, the whole overview is passed on as JSON under "rogData".
            startActivity(Intent(this, ROGStopPageActivity::class.java).putExtra("rogData", Gson().toJson(overview)))
        }
        // This screen finishes on both paths.
        finish()
    }

    companion object {
        const val EXTRA_REG_TYPE = "number_verification_reg_type"
        const val RESULT_NUMBER = "mobile_number"
    }
}
