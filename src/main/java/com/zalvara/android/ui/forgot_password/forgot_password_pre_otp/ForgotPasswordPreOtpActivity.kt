/*
 * Collects an email address or mobile number for password recovery, has the view model check it,
 * and once an OTP is sent plays a button animation and opens ForgotPasswordOtpActivity. Submission
 * starts from the button or the keyboard's send action and goes to submitEmailOrPhone, which asks
 * the view model to validate the input. Results come back as SendOtpState values through
 * handleViewState: a valid result calls requestOtp, and later states switch the loading, error or
 * success views. otpHandler runs the delayed success steps and is cleared on back, and
 * needsButtonReset lets onResume restore the button when the user returns.
 */
package com.zalvara.android.ui.forgot_password.forgot_password_pre_otp

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.graphics.drawable.Animatable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.zalvara.android.data.network.forget_password.SendOtpResponseWithData
import com.zalvara.android.ui.forgot_password.forgot_password_otp.ForgotPasswordOtpActivity
import com.zalvara.android.utils.Utils
import com.zalvara.android.utils.tracking.FirebaseTracking
import com.zalvara.android.R

import javax.inject.Inject

import registration.RegPageIntentSelector
import so.ErrorMessages
import so.ForgotPasswordOtpViewModel
import so.ForgotPasswordPreOtpViewModel
import so.SendOtpState
import tb.ForgotPasswordPreOtpBinding
import app.chat.di.Injector

class ForgotPasswordPreOtpActivity : AppCompatActivity(), View.OnFocusChangeListener, View.OnLongClickListener {

    lateinit var binding: ForgotPasswordPreOtpBinding
    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject lateinit var regPageIntentSelector: RegPageIntentSelector
    private lateinit var viewModel: ForgotPasswordPreOtpViewModel
    /**
     * Set in onOtpSent just before leaving for the OTP screen; onResume clears it after putting
     * the button back.
     */
    private var needsButtonReset: Boolean = false
    /**
     * Holds the delayed animation and navigation steps, so onBackPressed can cancel all of them
     * with one call.
     */
    private val otpHandler = Handler()
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_pre_otp_email_or_phone)
        // Must run before the next line, because viewModelFactory is a lateinit injected here and
        // reading it earlier throws.
        Injector.getInjector().inject(this)
        viewModel = ViewModelProvider(this, viewModelFactory)[ForgotPasswordOtpViewModel::class.java]
        initializeScreen()
        bindListeners()
    }

    private fun initializeScreen() {
        supportActionBar?.setTitle(getString(R.string.forgot_password))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        viewModel.getGuestToken()
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)

        // Runs before bindListeners adds emailTextWatcher, so prefilling does not trigger
        // clearErrorState; the updateTypeface call in bindListeners then styles the prefilled
        // text.
        prefillUsername()
    }

    private fun bindListeners() {

        setupKeyboardListener()
        setupEditorActionListener()

        binding.clRoot.setOnClickListener { v -> hideKeyboardOnClick(v) }
        binding.tvSignUp.setOnClickListener { v -> onSignUpClick(v) }

        binding.edEmailOrPhone.onFocusChangeListener = this
        binding.edEmailOrPhone.setOnLongClickListener(this)
        binding.edEmailOrPhone.isFocusableInTouchMode = true
        binding.edEmailOrPhone.isFocusable = true

        binding.edEmailOrPhone.addTextChangedListener(emailTextWatcher)

        binding.btnSendOtp.setOnClickListener { v -> onSendOtpClick(v) }

        // If getViewState returns null, no observer is attached and no send state is ever handled;
        // the observer is tied to this activity's lifecycle.
        viewModel.getViewState()?.observe(this, Observer { viewState ->
            handleViewState(viewState)
        })

        updateTypeface()
    }

    private fun hideKeyboardOnClick(v: View) {
        setKeyboardVisible(v, false)
    }

    private fun onSignUpClick(v: View) {
        val bundleOnForgotPassword = Bundle()
        bundleOnForgotPassword.putString("event_type", FirebaseTracking.FORGOT_PASSWORD_EVENT.error_sign_up_click.name)
        FirebaseTracking.trackEvent(
            "forgot_password", bundleOnForgotPassword)

        openRegistration()
    }

    private fun openRegistration() {

        startActivity(
            regPageIntentSelector.getRegistrationIntent(applicationContext).apply { putExtra("REG_PAGE", "REG1") }
        )
    }

    private fun onSendOtpClick(v: View) {
        val bundleOnForgotPassword = Bundle()
        bundleOnForgotPassword.putString("event_type", FirebaseTracking.FORGOT_PASSWORD_EVENT.send_otp.name)
        FirebaseTracking.trackEvent(
            "forgot_password", bundleOnForgotPassword)

        submitEmailOrPhone()
    }

    /**
     * Both validation states lead to the same requestOtp call, and a null or unlisted state is
     * ignored. The error branches assume the message (and short code) are non-null, and !! throws
     * if they are not.
     */
    private fun handleViewState(sendOtpState: SendOtpState?) {
        when (sendOtpState) {
            is SendOtpState.Loading -> setSendLoading(sendOtpState.isLoading)
            is SendOtpState.Error -> onError(sendOtpState.errorMessage!!)
            is SendOtpState.ServerError -> showErrorWithCode(sendOtpState.errorMessage!!, sendOtpState.errorShortCode!!)
            is SendOtpState.OtpSent -> startOtpSendAnimation(sendOtpState.sendOtpResponse)
            is SendOtpState.MobileValidated -> if (sendOtpState.isValid){
                requestOtp()
            }else{
                showError("Incorrect mobile no. Please enter valid mobile no.")
            }
            is SendOtpState.EmailValidated -> if (sendOtpState.isValid){
                requestOtp()
            }else{
                showError("Incorrect email address format. Please type a valid email address. Example username@example.com")
            }
            else -> {}
        }
    }

    /**
     * Hiding uses the given view's window token, so any attached view works, which is why svRoot
     * and btnSendOtp are passed elsewhere.
     */
    private fun setKeyboardVisible(editText: View, shouldShow: Boolean) {
        val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (shouldShow) {
            inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
        } else {
            inputMethodManager.hideSoftInputFromWindow(editText.windowToken, 0)
        }
    }

    /**
     * Only shows or hides the sign-up prompt, tvSignUp and tvNotRegistered; true shows them.
     */
    private fun toggleLoadingViews(showContent: Boolean) {
        binding.tvSignUp.visibility = if (showContent) View.VISIBLE else View.GONE
        binding.tvNotRegistered.visibility = if (showContent) View.VISIBLE else View.GONE
    }

    private val emailTextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {

        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Every edit clears any shown error and hides tvSignUp and tvNotRegistered.
            updateTypeface()
            clearErrorState()
        }
    }

    /**
     * Takes the typeface from the two reference views: WormText while the field is empty or its
     * text is null, WormTextAlpha once it has text.
     */
    private fun updateTypeface() {
        var isEmpty = true
        binding.edEmailOrPhone.text?.run {
            isEmpty = if (this.isEmpty()) {
                true
            } else {
                false
            }
        }
        binding.edEmailOrPhone.typeface =
            if (isEmpty) binding.WormText.typeface else binding.WormTextAlpha.typeface
    }

    /**
     * Example: rootHeight 2000 and r.bottom 1400 give heightDiff 600, above 300 (15%), so a scroll
     * is posted after 300 ms; a heightDiff of 200 does nothing. Every global layout pass while the
     * keyboard is up posts another scroll.
     */
    private fun onKeyboardLayoutChanged() {
        val r = Rect()
        binding.llContainer.getWindowVisibleDisplayFrame(r)

        val rootHeight = binding.llContainer.rootView.height
        val heightDiff = rootHeight - r.bottom

        // Keyboard is considered shown when it covers more than 15% of the root view
        if (heightDiff > rootHeight * 0.15) {
            binding.svRoot.postDelayed({ scrollToBottom() }, 300L)
        }
    }

    private fun setupKeyboardListener() {
        binding.llContainer.viewTreeObserver
            .addOnGlobalLayoutListener { onKeyboardLayoutChanged() }
    }

    private fun scrollToBottom() {
        // Needs at least one child in binding.svRoot; with none, getChildAt returns null and reading
        // bottom throws.
        val lastChild = binding.svRoot.getChildAt(binding.svRoot.childCount - 1)
        val bottom = lastChild.bottom + binding.svRoot.paddingBottom
        // Example: last child bottom 1800 plus padding 40 gives 1840; with scrollY 0 and height
        // 1200, delta is 640 px, enough to bring the end into view.
        val delta = bottom - (binding.svRoot.scrollY + binding.svRoot.height)
        binding.svRoot.smoothScrollBy(0, delta)
    }

    /**
     * isBlank also rejects input made only of whitespace. The validation result comes back later
     * as a MobileValidated or EmailValidated state, not as a return value.
     */
    private fun submitEmailOrPhone() {
        if (Utils.getText(binding.edEmailOrPhone).isBlank()) {
            showError(ErrorMessages.emptyFieldError())
        } else {
            if (viewModel.isMobileNumber(Utils.getText(binding.edEmailOrPhone))) {
                viewModel.validateMobileNumber(Utils.getText(binding.edEmailOrPhone))
            } else {
                viewModel.validateEmail(Utils.getText(binding.edEmailOrPhone))
            }
        }
    }

    private fun setupEditorActionListener() {
        // Returning true consumes the send action; any other action returns false and gets default
        // handling.
        val editorActionListener = TextView.OnEditorActionListener { _: TextView, i: Int, _: KeyEvent? ->
            if (i == EditorInfo.IME_ACTION_SEND) {
                submitEmailOrPhone()
                true
            } else {
                false
            }
        }
        findViewById<AppCompatEditText>(R.id.ed_email_or_phone).setOnEditorActionListener(
            editorActionListener)
    }

    /**
     * Acts only when ed_email_or_phone gains focus; losing focus does nothing.
     */
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        when {
            hasFocus -> {
                when (view?.id) {
                    R.id.ed_email_or_phone -> {
                        binding.edEmailOrPhone.hint = getString(R.string.mobile_no_email_id_hint)

                        setKeyboardVisible(binding.edEmailOrPhone, true)
                    }
                }
            }
            else -> {
            }
        }
    }

    private fun prefillUsername() {
        if (!Utils.checkIfEmpty(intent.getStringExtra("username"))) {
            binding.edEmailOrPhone.setText(intent.getStringExtra("username"))
        }
    }

    /**
     * Returning true consumes the long click, so the field's default long-press handling does not
     * run.
     */
    override fun onLongClick(v: View?): Boolean {
        return true
    }

    override fun onBackPressed() {
        setKeyboardVisible(binding.svRoot, false)
        // Cancels a pending success animation or navigation, so the OTP screen cannot open after
        // this activity finishes.
        otpHandler.removeCallbacksAndMessages(null)
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // The toolbar Up arrow takes the same path as the back button.
        if (id == android.R.id.home) {
            onBackPressed()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        if (needsButtonReset) {
            binding.btnSendOtp.isEnabled = true
            binding.btnSendOtp.visibility = View.VISIBLE
            binding.ivDone.visibility = View.GONE
            // revertAnimation is used only on API levels above KitKat; older devices just get the
            // button label back.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                binding.btnSendOtp.revertAnimation()
            } else {
                binding.btnSendOtp.setText(getString(R.string.send_otp))
            }
            needsButtonReset = false
        }
    }

    /**
     * The OTP screen receives the server's message and mobile values, plus the field text at the
     * moment of navigation as "username".
     */
    private fun navigateToOtpScreen(sendOtpResponse: SendOtpResponseWithData) {
        setKeyboardVisible(binding.btnSendOtp, false)
        val forgotPasswordOtpIntent = Intent(this, ForgotPasswordOtpActivity::class.java)
        forgotPasswordOtpIntent.putExtra("message", sendOtpResponse.data.message)
        forgotPasswordOtpIntent.putExtra("mobile", sendOtpResponse.data.mobile)
        forgotPasswordOtpIntent.putExtra("username", Utils.getText(binding.edEmailOrPhone))
        startActivity(forgotPasswordOtpIntent)
    }

    private fun playSuccessAnimation(sendOtpResponse: SendOtpResponseWithData){
        // The cast throws if ivDone's drawable is not Animatable. onOtpSent runs right after
        // start, without waiting for the animation to end.
        val successAnimation = binding.ivDone.drawable as Animatable
        successAnimation.start()
        onOtpSent(sendOtpResponse)
    }

    fun clearErrorState() {
        toggleLoadingViews(false)
        binding.tilEmailOrPhone.error = null

        binding.tilEmailOrPhone.callOnClick()

        binding.tilEmailOrPhone.setHintTextAppearance(R.style.Widget_Zalvara_TextInput_PasswordHint)
    }

    /**
     * While loading, the button is disabled and its label is cleared so btLoading, raised to
     * elevation 5, shows on top. Ending the load restores the label but does not re-enable the
     * button; onError, showErrorWithCode and onResume do that.
     */
    fun setSendLoading(isLoading: Boolean) {
        if (isLoading) {
            binding.btnSendOtp.isEnabled = false

            binding.btLoading.visibility = View.VISIBLE
            binding.btLoading.bringToFront()
            binding.btnSendOtp.text = ""
            ViewCompat.setElevation(binding.btLoading, 5F)
        } else {
            binding.btnSendOtp.text = getString(R.string.send_otp)
            binding.btLoading.visibility = View.GONE
        }
    }

    /**
     * Sends the field's current text, read again at this point rather than the value that was
     * validated.
     */
    fun requestOtp() {
        viewModel.sendOtp( Utils.getText(binding.edEmailOrPhone))
    }

    /**
     * requestFocus can fire onFocusChange, which resets the hint and shows the keyboard when focus
     * moves to the field.
     */
    fun showError(errorText: String) {
        toggleLoadingViews(false)
        binding.tilEmailOrPhone.setHintTextAppearance(R.style.Widget_Zalvara_TextInput_ErrorForgotPassword)
        binding.tilEmailOrPhone.error = errorText
        binding.edEmailOrPhone.requestFocus()
    }

    fun showErrorWithCode(errorMessage: String, errorShortCode: String) {
        binding.btnSendOtp.isEnabled = true
        showError(errorMessage)
        // This must follow showError, which hides tvSignUp and tvNotRegistered through toggleLoadingViews(false); in
        // the other order they would stay hidden.
        toggleLoadingViews(true)
    }

    fun onOtpSent(sendOtpResponse: SendOtpResponseWithData) {
        // Set before navigating, so onResume can undo the hidden button and visible ivDone on return.
        needsButtonReset = true
        binding.btnSendOtp.visibility = View.INVISIBLE
        binding.ivDone.visibility = View.VISIBLE
        ViewCompat.setElevation(binding.ivDone, 5F)
        otpHandler.postDelayed({navigateToOtpScreen(sendOtpResponse)}, 700)
    }

    /**
     * Unlike showErrorWithCode, this leaves the sign-up prompt hidden.
     */
    fun onError(errorMessage: String) {
        binding.btnSendOtp.isEnabled = true
        showError(errorMessage)
    }

    /**
     * Timeline: the button animation starts now, the success drawable and onOtpSent follow after
     * 300 ms, and navigation follows 700 ms after that, about 1000 ms in all.
     */
    fun startOtpSendAnimation(sendOtpResponse: SendOtpResponseWithData) {
        binding.btnSendOtp.startAnimation()
        otpHandler.postDelayed({playSuccessAnimation(sendOtpResponse)}, 300)
    }


}
