/*
 * Runs the forgot-password code entry screen, where the code is typed into four one-character
 * fields or filled automatically from an SMS. onCreate binds the layout, injects the factory and
 * gets the ViewModel before anything else, because initViews observes the ViewModel's OTP state
 * and readIntentExtras writes into bound views. Typing goes through OtpTextWatcher, which moves
 * focus forward and calls onOtpChanged; that method sends a verify request once the four fields
 * hold four characters. An SMS code goes through smsReceiver to fillOtpFromSms, which sets
 * fillingFromSms so the watchers send no request of their own. OtpState updates from the ViewModel
 * then drive the UI: a verified code opens the reset screen, and resend results re-enable the
 * fields and restart the 30 s countdown.
 */
package com.zalvara.android.ui.forgot_password.forgot_password_otp

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.text.Editable
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.TextAppearanceSpan
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.zalvara.android.data.network.forget_password.SendOtpResponseWithData
import com.zalvara.android.data.network.forget_password.VerifyOtpResponse
import com.zalvara.android.ui.forgot_password.reset_password.ResetPswdActivity
import com.zalvara.android.ui.number_verification.SmsBroadcastReciever
import com.zalvara.android.utils.Utils
import com.zalvara.android.utils.tracking.FirebaseTracking
import com.zalvara.android.R
import databinding.ActivityEnterOtpBinding
import app.chat.di.Injector
import javax.inject.Inject
import app.forgotpassword.otp.ForgotOtpContract
import app.forgotpassword.otp.ForgotOtpViewModel
import app.forgotpassword.otp.OtpState

/**
 * Serves as its own key listener, handling backspace across the fields, and as its own long-click
 * listener, consuming long presses on the fields.
 */
class ForgotPasswordOtpActivity : AppCompatActivity(), View.OnKeyListener, View.OnLongClickListener {

    /**
     * Filled by Injector.injector.inject(this) in onCreate, so it is only usable after that call.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Obtained as a ForgotOtpViewModel but used only through the ForgotOtpContract calls:
     * verifyOtp, sendOtp, validateInput and getOtpState.
     */
    private lateinit var viewModel: ForgotOtpContract

    lateinit var binding: ActivityEnterOtpBinding

    /**
     * username is sent with every resend request; message and mobile only build the hint text.
     * Each stays empty when its intent extra is missing or empty.
     */
    private var username: String = ""
    private var message: String = ""
    private var mobile: String = ""

    /**
     * Concatenation of the four fields, refreshed on each edit and after an SMS fill; it is what
     * onOtpVerified passes on as the "otp" extra.
     */
    private var enteredOtp = ""
    /**
     * Blocks a second resend after a click; it turns false after resendOtp and back to true on
     * ResendOtpError or ResendOtpSuccess.
     */
    var resendEnabled = true
    /**
     * Holds only the most recently started timer, which onDestroy cancels.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * True only while fillOtpFromSms is setting the four fields, so onOtpChanged skips its own
     * verify request.
     */
    private var fillingFromSms = false

    private fun logException(e: Exception) {
        e.printStackTrace()
    }

    /**
     * Keeps the keyboard hidden when the screen opens and resizes the layout when it appears.
     */
    private fun setupActionBar() {
        supportActionBar?.apply {
            title = getString(R.string.forgot_password)
            setDisplayHomeAsUpEnabled(true)
        }
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    /**
     * Second step of a failed resend, run 700 ms after showSendingOtp: it hides the counter line,
     * re-enables the fields that step disabled, and shows the resend layout with the error in
     * tvResendError.
     */
    private fun showResendError(error: String) {
        setResendVisible(false)
        binding.tvCounterAndResend.text = "Sending OTP..."
        hideKeyboard(binding.tvCounterAndResend)
        binding.edtOtp1.isEnabled = true
        binding.edtOtp2.isEnabled = true
        binding.edtOtp3.isEnabled = true
        binding.edtOtp4.isEnabled = true
        binding.tvError.visibility = View.VISIBLE
        binding.llResend.visibility = View.VISIBLE
        binding.tvResendError.text = error
    }

    /**
     * The same receiver instance is registered in startSmsRetriever and onRestart and unregistered
     * in onStop. It is handed the received, timeout and error handlers below as function
     * references.
     */
    private val smsReceiver = SmsBroadcastReciever(
        ::otpReceived,
        ::otpTimedOut,
        ::otpError
    )

    /**
     * Runs 1 s after a successful resend and starts a fresh 30 s countdown.
     */
    private fun resumeCountdown() {
        startCountdown()
    }

    private fun onSmsSuccess(aVoid: Void?) {
    }

    /**
     * Only records a tracking event; the screen and the fields stay as they are.
     */
    private fun otpError() {
        val eventBundle = Bundle().apply {
            putString(
                "event_type",
                FirebaseTracking.FORGOT_PASSWORD_EVENT.sms_receiver_error.name
            )
        }
        FirebaseTracking.trackEvent(
            "forgot_password",
            eventBundle
        )
    }

    /**
     * Logs the auto_verify event after fillOtpFromSms returns, including when that method returned
     * early because validateInput rejected the code.
     */
    private fun otpReceived(verificationCode: String) {
        val eventBundle = Bundle().apply {
            putString(
                "event_type",
                FirebaseTracking.FORGOT_PASSWORD_EVENT.sms_receiver_success.name
            )
        }
        FirebaseTracking.trackEvent(
            "forgot_password",
            eventBundle
        )

        fillOtpFromSms(verificationCode)

        val eventBundleAuthVerify = Bundle().apply {
            putString(
                "event_type",
                FirebaseTracking.FORGOT_PASSWORD_EVENT.auto_verify.name
            )
        }
        FirebaseTracking.trackEvent(
            "forgot_password",
            eventBundleAuthVerify
        )
    }

    /**
     * Only records the timeout event. The countdown runs on its own timer and later shows the
     * resend footer.
     */
    private fun otpTimedOut() {
        val eventBundle = Bundle().apply {
            putString(
                "event_type",
                FirebaseTracking.FORGOT_PASSWORD_EVENT.sms_receiver_timeout.name
            )
        }
        FirebaseTracking.trackEvent(
            "forgot_password",
            eventBundle
        )
    }

    /**
     * Loss of focus does nothing. On gaining focus, it recomputes every clear icon, showing one
     * for each empty field, and then hides the icon of the focused field. For example, with field
     * 1 filled and focus in empty field 2, icons 3 and 4 show while icons 1 and 2 stay hidden.
     */
    private fun onOtpFocusChanged(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            when (view.id) {
                R.id.edt_otp_1 -> {
                    updateClearIcons()
                    binding.ivClearOtp1.visibility = View.GONE
                }
                R.id.edt_otp_2 -> {
                    updateClearIcons()
                    binding.ivClearOtp2.visibility = View.GONE
                }
                R.id.edt_otp_3 -> {
                    updateClearIcons()
                    binding.ivClearOtp3.visibility = View.GONE

                }
                R.id.edt_otp_4 -> {
                    updateClearIcons()
                    binding.ivClearOtp4.visibility = View.GONE

                }
            }
        }
    }

    /**
     * Registers the SMS receiver through startSmsRetriever and subscribes to OTP state last, so
     * viewModel must already be assigned.
     */
    private fun initViews() {
        addOtpWatchers()
        setupOtpFields()
        setKeyListeners()
        setLongClickListeners()
        startSmsRetriever()

        binding.clRoot.setOnClickListener {
            hideKeyboard(binding.clRoot)
        }

        // Records the event and closes this screen, returning to the previous one so the username
        // can be changed.
        binding.tvEditUsername.setOnClickListener {
            val eventBundle = Bundle().apply {
                putString(
                    "event_type",
                    FirebaseTracking.FORGOT_PASSWORD_EVENT.edit_username.name
                )
            }
            FirebaseTracking.trackEvent(
                "forgot_password",
                eventBundle
            )
            finish()
        }
        // The safe call means nothing is observed when getOtpState() returns null.
        viewModel.getOtpState()?.observe(this, Observer { state -> handleOtpState(state) })
    }

    /**
     * Maps each ViewModel state to a UI routine: verify states go to onOtpAccepted, onError and
     * onOtpVerified, and resend states go to setLoading, showSendingOtp and onOtpSent.
     */
    private fun handleOtpState(state: OtpState) {
        when (state) {
            is OtpState.VerifyOtpLoading -> {
                onOtpAccepted(state.loading)
            }
            is OtpState.VerifyOtpError -> {
                // errorMessage must be non-null for both error states, since !! throws otherwise.
                onError(state.errorMessage!!)
            }
            is OtpState.VerifyOtpSuccess -> {
                onOtpVerified(state.verifyOtpResponse)
            }
            is OtpState.ResendOtpLoading -> {
                setLoading(state.loading)
            }
            is OtpState.ResendOtpError -> {
                resendEnabled = true
                showSendingOtp(state.errorMessage!!)
            }
            is OtpState.ResendOtpSuccess -> {
                resendEnabled = true
                onOtpSent(state.sendOtpResponse)
            }
        }
    }

    /**
     * The clickable range starts where R.string.resend_otp first occurs in the footer and covers
     * R.string.resend's length. For example, a match at index 15 with a 6-character resend string
     * gives the range 15 to 21. The footer must contain resend_otp, because indexOf returns -1
     * otherwise and setSpan would reject the range.
     */
    private fun buildResendSpan(footer: String): SpannableStringBuilder {
        val builder = SpannableStringBuilder(footer)
        val resendOtpText = getString(R.string.resend_otp)
        val start = footer.indexOf(resendOtpText)
        val end = start + getString(R.string.resend).length

        val resendClickSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                highlightResendText(
                    footer,
                    ContextCompat.getColor(application, R.color.blue_15)
                )
                // The 100 ms delay leaves the blue_15 highlight on screen briefly before
                // showResendFooter rebuilds the normal clickable footer.
                Handler().postDelayed({
                    showResendFooter()
                    if (resendEnabled) {
                        resendOtp()
                        resendEnabled = false
                    }
                }, 100)
            }

            // Draws the link with no underline or fake bold, in blue_4.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
                ds.isFakeBoldText = false
                ds.linkColor = ContextCompat.getColor(application, R.color.blue_4)
            }
        }

        builder.setSpan(resendClickSpan, start, end, 0)

        return builder
    }

    /**
     * Registers the receiver right away and does not wait for the retriever task. Only a start
     * failure is reported, through logException.
     */
    private fun startSmsRetriever() {
        val task = SmsRetriever.getClient(this).startSmsRetriever()
        task.addOnSuccessListener { onSmsSuccess(it) }
        task.addOnFailureListener { logException(it) }
        val filter = IntentFilter()
        filter.addAction("com.google.android.gms.auth.api.phone.SMS_RETRIEVED")
        registerReceiver(smsReceiver, filter)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    /**
     * The order matters: the binding and injection must exist before the ViewModel is created, and
     * the ViewModel must exist before initViews. startCountdown runs last, so the first countdown
     * begins as soon as the screen opens.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_enter_otp)
        Injector.injector.inject(this)
        viewModel = ViewModelProvider(this, viewModelFactory)[ForgotOtpViewModel::class.java]
        setupActionBar()
        readIntentExtras()
        initViews()
        startCountdown()
    }

    fun onError(error: String) {
        showError(error)
    }

    /**
     * On a backspace key-down in an empty field 2, 3 or 4, it clears the previous field and moves
     * focus there. For example, backspace in empty field 3 empties field 2 and focuses it.
     * Returning false lets the field's own delete handling still run. Clearing a field fires its
     * watcher, but fewer than four characters sends no request.
     */
    override fun onKey(view: View?, keyCode: Int, keyEvent: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (keyEvent?.action == KeyEvent.ACTION_DOWN) {
                when {
                    view?.id == R.id.edt_otp_1
                    -> {
                        // nothing before the first field
                        Unit
                    }
                    view?.id == R.id.edt_otp_2 -> {
                        if (binding.edtOtp2.text?.isEmpty() == true) {
                            binding.edtOtp1.setText("")
                            binding.edtOtp1.requestFocus()
                        }
                    }
                    view?.id == R.id.edt_otp_3 -> {
                        if (Utils.getText(binding.edtOtp3) == "") {
                            binding.edtOtp2.setText("")
                            binding.edtOtp2.requestFocus()
                        }
                    }
                    view?.id == R.id.edt_otp_4 -> {
                        if (Utils.getText(binding.edtOtp4) == "") {
                            binding.edtOtp3.setText("")
                            binding.edtOtp3.requestFocus()
                        }
                    }
                }
            }
        }
        return false
    }

    /**
     * Returning true consumes the long press, so the fields' own long-press handling, such as the
     * selection menu, does not run.
     */
    override fun onLongClick(v: View?): Boolean {
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Pairs with the registration in onRestart. A failure to unregister, for example when the
     * receiver is not registered, is swallowed.
     */
    override fun onStop() {
        super.onStop()
        try {
            unregisterReceiver(smsReceiver)
        } catch (e: Exception) {
        }
    }

    override fun onRestart() {
        super.onRestart()
        registerReceiver(smsReceiver, IntentFilter("com.google.android.gms.auth.api.phone.SMS_RETRIEVED"))
    }

    /**
     * Cancels the latest timer so its ticks and onFinish no longer update views after destroy.
     */
    override fun onDestroy() {
        countDownTimer?.cancel()
        super.onDestroy()
    }

    /**
     * Sets the sans-serif-medium family on the part of message that matches mobile. The message
     * must contain mobile, since a -1 index would make setSpan throw; showHintText calls this only
     * when mobile is non-empty.
     */
    fun showMobileHint() {
        val mobileIndex: Int = message.indexOf(mobile)
        val mobileEndIndex: Int = mobileIndex + mobile.length
        val spanStr = SpannableString(message)
        val textAppearanceSpan = TextAppearanceSpan(
            "sans-serif-medium",
            0,
            0,
            null,
            null
        )
        spanStr.setSpan(
            textAppearanceSpan,
            mobileIndex,
            mobileEndIndex,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.tvMessage.text = spanStr
    }

    fun addOtpWatchers() {
        binding.edtOtp1.addTextChangedListener(OtpTextWatcher(binding.edtOtp1))
        binding.edtOtp2.addTextChangedListener(OtpTextWatcher(binding.edtOtp2))
        binding.edtOtp3.addTextChangedListener(OtpTextWatcher(binding.edtOtp3))
        binding.edtOtp4.addTextChangedListener(OtpTextWatcher(binding.edtOtp4))
    }

    /**
     * Replaces the footer with a plain colored copy that has no click span, so it cannot be
     * clicked until showResendFooter rebuilds it.
     */
    fun highlightResendText(footer: String, color: Int) {
        val resendOtpText = getString(R.string.resend_otp)
        val start = footer.indexOf(resendOtpText)
        val end = start + getString(R.string.resend).length
        val spanStr = SpannableString(footer)
        spanStr.setSpan(ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.tvCounterAndResend.text = spanStr
    }

    /**
     * Integer division drops the remainder, so 14999 ms remaining shows "14 secs".
     */
    fun updateCountdownText(millisUntilFinished: Long) {
        binding.tvCounterAndResend.text = "You can resend OTP in ${millisUntilFinished / 1000} secs"
    }

    /**
     * Each setText("") fires that field's watcher, but fewer than four characters sends no verify.
     * With all fields empty, updateClearIcons then shows all four icons.
     */
    fun clearOtpFields() {
        binding.edtOtp1.setText("")
        binding.edtOtp2.setText("")
        binding.edtOtp3.setText("")
        binding.edtOtp4.setText("")
        binding.edtOtp1.clearFocus()
        binding.edtOtp2.clearFocus()
        binding.edtOtp3.clearFocus()
        binding.edtOtp4.clearFocus()
        updateClearIcons()
    }

    /**
     * Shows the auto-reading layout and hides any error or resend layout before the timer starts,
     * then hands over to the resend footer when time runs out.
     */
    fun startCountdown() {

        showCountdownState()

        // Runs 30 s and ticks every second. The latest timer is kept so it can be cancelled when
        // the screen is destroyed; every call starts a separate timer.
        countDownTimer = object : CountDownTimer(30000, 1000) {

            override fun onTick(millisUntilFinished: Long) {
                updateCountdownText(millisUntilFinished)
            }

            override fun onFinish() {
                // When the timer ends, it swaps the auto-reading message for the
                // unsuccessful-reading error and offers the resend link.
                binding.llAutoReading.visibility = View.GONE
                binding.tvError.visibility = View.VISIBLE
                binding.tvError.text = getString(R.string.auto_reading_unsuccessful)
                showResendFooter()
            }
        }.start()
    }

    /**
     * Keeps an extra only if Utils.checkIfEmpty rejects it as empty; otherwise the field keeps its
     * "" default. The hint is built afterwards so it uses the final values.
     */
    fun readIntentExtras() {
        if (!Utils.checkIfEmpty(intent.getStringExtra("username"))) {
            username = intent.getStringExtra("username") ?: ""
        }
        if (!Utils.checkIfEmpty(intent.getStringExtra("message"))) {
            message = intent.getStringExtra("message") ?: ""
        }
        if (!Utils.checkIfEmpty(intent.getStringExtra("mobile"))) {
            mobile = intent.getStringExtra("mobile") ?: ""
        }
        showHintText()
    }

    /**
     * enteredOtp is refreshed on every call, even during an SMS fill, before the four-character
     * check is made.
     */
    fun onOtpChanged() {
        enteredOtp = "${binding.edtOtp1.text}${binding.edtOtp2.text}${binding.edtOtp3.text}${binding.edtOtp4.text}"
        // Every field's watcher calls this, so any edit that leaves the four fields holding four
        // characters together sends a verify request, except while an SMS code is being filled.
        // For example "1","2","3","4" sends "1234".
        if (enteredOtp.count() == 4 && !fillingFromSms) {
            viewModel.verifyOtp(enteredOtp)
            val eventBundle = Bundle().apply {
                putString(
                    "event_type",
                    FirebaseTracking.FORGOT_PASSWORD_EVENT.manual_verify.name
                )
            }
            FirebaseTracking.trackEvent(
                "forgot_password",
                eventBundle
            )
        }
    }

    fun hideResendViews() {
        binding.tvError.visibility = View.GONE
        binding.llResend.visibility = View.GONE
    }

    /**
     * A field's icon shows only when its text is non-null and empty, and is hidden otherwise.
     */
    fun updateClearIcons() {
        binding.ivClearOtp1.visibility =
            if (binding.edtOtp1.text != null && binding.edtOtp1.text!!.isEmpty()) View.VISIBLE else View.GONE
        binding.ivClearOtp2.visibility =
            if (binding.edtOtp2.text != null && binding.edtOtp2.text!!.isEmpty()) View.VISIBLE else View.GONE
        binding.ivClearOtp3.visibility =
            if (binding.edtOtp3.text != null && binding.edtOtp3.text!!.isEmpty()) View.VISIBLE else View.GONE
        binding.ivClearOtp4.visibility =
            if (binding.edtOtp4.text != null && binding.edtOtp4.text!!.isEmpty()) View.VISIBLE else View.GONE
    }

    fun setResendVisible(visible: Boolean) {
        binding.tvCounterAndResend.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun onOtpAccepted(loading: Boolean) {
    }

    /**
     * Locks all four fields while the request is in flight; setLoading(false) or showResendError
     * unlocks them again.
     */
    fun resendOtp() {
        binding.edtOtp1.isEnabled = false
        binding.edtOtp2.isEnabled = false
        binding.edtOtp3.isEnabled = false
        binding.edtOtp4.isEnabled = false
        viewModel.sendOtp(username)
        val eventBundle = Bundle().apply {
            putString(
                "event_type",
                FirebaseTracking.FORGOT_PASSWORD_EVENT.resend.name
            )
        }
        FirebaseTracking.trackEvent(
            "forgot_password",
            eventBundle
        )
    }

    /**
     * On a resend error, it keeps "Sending OTP..." showing with the fields locked for 700 ms
     * before showResendError reveals the message.
     */
    fun showSendingOtp(error: String) {
        setResendVisible(true)
        binding.tvError.visibility = View.GONE
        binding.tvCounterAndResend.text = "Sending OTP..."
        hideKeyboard(binding.tvCounterAndResend)
        binding.edtOtp1.isEnabled = false
        binding.edtOtp2.isEnabled = false
        binding.edtOtp3.isEnabled = false
        binding.edtOtp4.isEnabled = false
        Handler().postDelayed({
            showResendError(error)
        }, 700)
    }

    /**
     * With true, it shows "Sending OTP..." and hides the error. With false, it hides that line and
     * unlocks the fields.
     */
    fun setLoading(loading: Boolean) {
        setResendVisible(loading)
        if (loading) {
            binding.tvError.visibility = View.GONE
        }
        binding.tvCounterAndResend.text = "Sending OTP..."
        hideKeyboard(binding.tvCounterAndResend)
        if (!loading) {
            binding.edtOtp1.isEnabled = true
            binding.edtOtp2.isEnabled = true
            binding.edtOtp3.isEnabled = true
            binding.edtOtp4.isEnabled = true
        }
    }

    /**
     * Clears the old entry and shows a green "OTP Sent". After 1 s, resumeCountdown replaces that
     * text with the countdown.
     */
    fun onOtpSent(sendOtpResponse: SendOtpResponseWithData) {
        clearOtpFields()
        binding.tvCounterAndResend.visibility = View.VISIBLE
        // The flagged Html.fromHtml overload exists from API 24 (N); older releases use the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            binding.tvCounterAndResend.text =
                Html.fromHtml("<font color='#0ed279'>OTP Sent</font>", Html.FROM_HTML_MODE_LEGACY)
        } else {
            binding.tvCounterAndResend.text =
                Html.fromHtml("<font color='#0ed279'>OTP Sent</font>")
        }
        Handler().postDelayed({
            resumeCountdown()
        }, 1000)
    }

    /**
     * Forwards the code the user verified as the "otp" extra, and finish() removes this screen
     * from the back stack.
     */
    fun onOtpVerified(sendOtpResponse: VerifyOtpResponse) {
        startActivity(Intent(this@ForgotPasswordOtpActivity, ResetPswdActivity::class.java).apply {
            putExtra("otp", enteredOtp)
        })
        finish()
    }

    /**
     * Hides the auto-reading layout so the error replaces it, and dismisses the keyboard.
     */
    fun showError(error: String) {
        binding.llAutoReading.visibility = View.GONE
        binding.tvError.visibility = View.VISIBLE
        binding.tvError.text = error
        hideKeyboard(binding.tvError)
    }

    fun setupOtpFields() {
        attachFocusListener(binding.edtOtp1)
        attachFocusListener(binding.edtOtp2)
        attachFocusListener(binding.edtOtp3)
        attachFocusListener(binding.edtOtp4)
    }

    /**
     * Without a mobile number, the message is shown plainly with no span.
     */
    fun showHintText() {
        if (mobile.isNotEmpty()) {
            showMobileHint()
        } else {
            binding.tvMessage.text = message
        }
    }

    fun attachFocusListener(editText: EditText) {
        editText.setOnFocusChangeListener { v, hasFocus ->
            onOtpFocusChanged(
                v,
                hasFocus
            )
        }
    }

    fun setKeyListeners() {
        binding.edtOtp4.setOnKeyListener(this)
        binding.edtOtp3.setOnKeyListener(this)
        binding.edtOtp2.setOnKeyListener(this)
        binding.edtOtp1.setOnKeyListener(this)
    }

    fun setLongClickListeners() {
        binding.edtOtp4.setOnLongClickListener(this)
        binding.edtOtp3.setOnLongClickListener(this)
        binding.edtOtp2.setOnLongClickListener(this)
        binding.edtOtp1.setOnLongClickListener(this)
    }

    /**
     * Exits without touching the fields when validateInput rejects the code. Characters 0 to 3 go
     * one into each field. Any exception, such as a code shorter than four characters reaching
     * substring, silently ends the fill, and finally always clears fillingFromSms.
     */
    fun fillOtpFromSms(verificationCode: String) {
        try {
            if (!viewModel.validateInput(verificationCode)) {
                return
            }
            binding.ivClearOtp1.visibility = View.GONE
            binding.ivClearOtp2.visibility = View.GONE
            binding.ivClearOtp3.visibility = View.GONE
            binding.ivClearOtp4.visibility = View.GONE
            // Each setText fires that field's OtpTextWatcher, which moves focus forward and calls
            // onOtpChanged. While filling, onOtpChanged sends no request, so only the explicit
            // one below is sent.
            fillingFromSms = true
            binding.edtOtp1.setText(verificationCode.substring(0, 1))
            binding.edtOtp2.setText(verificationCode.substring(1, 2))
            binding.edtOtp3.setText(verificationCode.substring(2, 3))
            binding.edtOtp4.setText(verificationCode.substring(3, 4))
            fillingFromSms = false
            // Puts the cursor after the character in field 4, where the watchers' focus moves end.
            binding.edtOtp4.setSelection(Utils.getText(binding.edtOtp4).length)
            enteredOtp = "${binding.edtOtp1.text}${binding.edtOtp2.text}${binding.edtOtp3.text}${binding.edtOtp4.text}"
            // When all four characters landed, it shows the auto-reading status and sends the one
            // verify request for the SMS code.
            if (enteredOtp.length == 4) {
                binding.llAutoReading.visibility = View.VISIBLE
                binding.tvAutoReading.text = getString(R.string.auto_reading_otp)
                viewModel.verifyOtp(enteredOtp)
            } else {
                binding.tvError.visibility = View.VISIBLE
                // Sets the TextView's error indicator, not its visible text.
                binding.tvError.error = "Invalid OTP !!"
            }
        } catch (e: Exception) {
        } finally {
            fillingFromSms = false
        }
    }

    /**
     * Uses the given view's window token, so that view must be attached to a window for the
     * keyboard to close.
     */
    fun hideKeyboard(view: View) {
        val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun showResendFooter() {
        val footer = getString(R.string.resend_footer)
        // LinkMovementMethod is needed for the ClickableSpan in the footer to receive taps.
        binding.tvCounterAndResend.movementMethod = LinkMovementMethod.getInstance()
        binding.tvCounterAndResend.setText(buildResendSpan(footer), TextView.BufferType.SPANNABLE)
    }

    /**
     * Shows the counter line and auto-reading layout, and hides the error and resend layouts.
     */
    fun showCountdownState() {
        setResendVisible(true)
        binding.llAutoReading.visibility = View.VISIBLE
        hideResendViews()
    }

    /**
     * For fields 1 to 3, one character moves focus to the next field before onOtpChanged runs; for
     * example, typing 7 in field 2 focuses field 3. Field 4 calls onOtpChanged only when it is
     * non-empty, so clearing it alone triggers nothing.
     */
    inner class OtpTextWatcher(private val view: View) : TextWatcher {
        override fun beforeTextChanged(arg0: CharSequence, arg1: Int, arg2: Int, arg3: Int) {
        }

        override fun onTextChanged(arg0: CharSequence, arg1: Int, arg2: Int, arg3: Int) {
        }

        override fun afterTextChanged(editable: Editable) {
            val text = editable.toString()
            when (view.id) {
                R.id.edt_otp_1 -> {
                    if (text.length == 1) binding.edtOtp2.requestFocus()
                    onOtpChanged()
                }
                R.id.edt_otp_2 -> {
                    if (text.length == 1) binding.edtOtp3.requestFocus()
                    onOtpChanged()
                }
                R.id.edt_otp_3 -> {
                    if (text.length == 1) binding.edtOtp4.requestFocus()
                    onOtpChanged()
                }
                R.id.edt_otp_4 -> {
                    if (binding.edtOtp4.text.toString() != "") onOtpChanged()
                }
            }
        }
    }
}
