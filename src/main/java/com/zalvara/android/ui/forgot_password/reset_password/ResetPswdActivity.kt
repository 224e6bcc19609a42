/*
 * Collects a new password twice, checks it through the view model, and submits it together with an
 * OTP taken from the launching intent's "otp" extra. onCreate sets the layout, injects the
 * factory, obtains the view model, then wires views, focus listeners, editor actions and clicks,
 * and last starts observing the view model's state. Loading, error and success states then drive
 * the confirm button, the confirm field's error text and a success dialog. The dialog and a
 * Handler-posted runnable are kept in fields so that onDestroy can cancel the pending jump to
 * login and dismiss the dialog.
 */
package com.zalvara.android.ui.forgot_password.reset_password

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Animatable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider

import com.google.android.material.textfield.TextInputLayout
import com.zalvara.android.R.id
import com.zalvara.android.data.network.forget_password.ResetPasswordResponse
import com.zalvara.android.ui.login.NewLoginActivity
import com.zalvara.android.utils.Utils
import com.zalvara.android.utils.tracking.FirebaseTracking
import com.zalvara.android.R

import databinding.ResetPasswordBinding
import app.chat.di.Injector
import javax.inject.Inject
import resetpassword.ResetPasswordResult
import resetpassword.ResetPasswordViewModel
import resetpassword.ResetPasswordViewModelImpl

/**
 * Also acts as the long-click listener for both password fields; onLongClick returns true, so
 * every long press on them is consumed and the default long-press handling does not run.
 */
class ResetPswdActivity : AppCompatActivity(), View.OnLongClickListener {

    lateinit var context: Context
    /**
     * Assigned only in submitResetPassword, on every submit; reading it before the first submit
     * throws UninitializedPropertyAccessException.
     */
    lateinit var otp : String

    /**
     * Filled by Injector.getComponent().inject(this) in onCreate; it must be set before the
     * ViewModelProvider call that uses it.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    lateinit var binding: ResetPasswordBinding
    private lateinit var viewModel: ResetPasswordViewModel

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the activity, so
     * the posted login runnable runs on that thread.
     */
    private val successHandler = Handler()
    private var successDialog: AlertDialog? = null
    private var openLoginRunnable: Runnable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.binding = DataBindingUtil.setContentView(
            this,
            R.layout.activity_reset_password
        )
        context = this

        // Injection has to come before the next statement, which reads viewModelFactory.
        Injector.getComponent().inject(this)
        viewModel = ViewModelProvider(this, viewModelFactory)
            .get(ResetPasswordViewModelImpl::class.java)

        // bindViewModel runs last, so state is observed only after all listeners and text watchers
        // are in place.
        initViews()
        addFocusListeners()
        setupListeners()
        bindViewModel()
    }

    private fun initViews() {
        supportActionBar?.setTitle(getString(R.string.reset_password))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // A click on the confirm field scrolls the form down even when the field already has
        // focus, a case in which the focus listener does not fire.
        binding.edConfirmPassword.setOnClickListener { v -> onConfirmPasswordClick(v) }
        binding.edPassword.clearFocus()
        binding.tilPassword.clearFocus()
        // Together with the clearFocus calls, this keeps the soft keyboard hidden when the screen
        // first opens.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
    }

    private fun onConfirmPasswordClick(v: View) {
        scrollToBottom()
    }

    private fun attachFocusListener(editText: EditText) {
        editText.setOnFocusChangeListener { view, hasFocus ->
            onFieldFocusChanged(view, hasFocus)
        }
    }

    private fun onFieldFocusChanged(view: View, hasFocus: Boolean) {
        // Losing focus is ignored; only gaining focus triggers hint, keyboard and validation
        // changes.
        if (!hasFocus) return

        when (view.id) {
            R.id.ed_password -> handlePasswordFocus()
            R.id.ed_confirm_password -> handleConfirmPasswordFocus()
        }
    }

    private fun handlePasswordFocus() {
        binding.edPassword.setHint(getString(R.string.enter_new_password))
        showKeyboard(binding.edPassword)
        binding.tvShowHidePassword.visibility = View.VISIBLE

        // While the confirm field is still empty, its hint and show/hide toggle are hidden as the
        // user returns to the first field.
        if (binding.edConfirmPassword.text.toString() == "") {
            binding.edConfirmPassword.setHint("")
            binding.tvShowHideConfirmPassword.visibility = View.GONE
        }
    }

    private fun handleConfirmPasswordFocus() {

        binding.edConfirmPassword.setHint(getString(R.string.confirm_new_password))
        // Focusing the confirm field validates the first password. Blank or invalid input sends
        // focus back to edPassword, which fires handlePasswordFocus through the same listener.
        if (binding.edPassword.text.toString().isBlank()) {
            showFieldError(getString(R.string.enter_password_error), binding.tilPassword)
            binding.edPassword.requestFocus()
        }
        else if (!viewModel.isValidPassword(binding.edPassword.text.toString())) {
            showFieldError(getString(R.string.invalid_password), binding.tilPassword)
            binding.edPassword.requestFocus()

            // Only the invalid-password branch asks for the keyboard here; the blank branch relies
            // on handlePasswordFocus showing it.
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(binding.edPassword, InputMethodManager.SHOW_IMPLICIT)
        }
        else {
            scrollToBottom()
            binding.tvShowHideConfirmPassword.visibility = View.VISIBLE
        }
    }

    private fun scrollToBottom() {
        // The measurement runs SCROLL_TO_BOTTOM_DELAY ms later, so it uses the layout as it stands
        // at that moment.
        binding.svRoot.postDelayed({ scrollContainerToEnd() }, SCROLL_TO_BOTTOM_DELAY)
    }

    private fun scrollContainerToEnd() {
        // Scrolls by the distance from the viewport's bottom to the content's bottom plus padding.
        // Example: child bottom 1500, padding 20, scrollY 300, height 1000 gives 1500 + 20 − 1300
        // = 220 px down; a negative result moves upward.
        val child = binding.svRoot.getChildAt(binding.svRoot.childCount - 1)
        val delta =
            child.bottom +
                    binding.svRoot.paddingBottom -
                    (binding.svRoot.scrollY + binding.svRoot.height)
        binding.svRoot.smoothScrollBy(0, delta)
    }

    private fun setupListeners() {
        (findViewById<View>(R.id.ed_confirm_password) as AppCompatEditText)
            .setOnEditorActionListener { view, actionId, event ->
                onConfirmEditorAction(view, actionId, event)
            }
        (findViewById<View>(R.id.ed_password) as AppCompatEditText)
            .setOnEditorActionListener { view, actionId, event ->
                onPasswordEditorAction(view, actionId, event)
            }
        binding.edPassword.setOnLongClickListener(this)
        binding.edConfirmPassword.setOnLongClickListener(this)
        binding.tvShowHidePassword.setOnClickListener { view -> togglePasswordVisibility(view) }
        binding.tvShowHideConfirmPassword.setOnClickListener { view -> toggleConfirmPasswordVisibility(view) }
    }

    /**
     * Returning true marks the long press as handled.
     */
    override fun onLongClick(v: View?): Boolean {
        return true
    }

    private fun onConfirmEditorAction(
        view: TextView,
        actionId: Int,
        event: KeyEvent?
    ): Boolean {
        var handled = false
        // Only the Done action submits; any other action returns false so the framework handles it
        // as usual.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            submitResetPassword()
            handled = true
        }
        return handled
    }

    private fun onPasswordEditorAction(
        view: TextView,
        actionId: Int,
        event: KeyEvent?
    ): Boolean {
        var handled = false
        // Next moves focus to the confirm field, which runs handleConfirmPasswordFocus and its
        // validation.
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            binding.edConfirmPassword.requestFocus()
            handled = true
        }
        return handled
    }


    private fun submitResetPassword() {
        // The extra is re-read on each submit; when Utils.checkIfEmpty reports it empty, or it is
        // absent, otp becomes an empty string.
        otp = if(!Utils.checkIfEmpty(intent.getStringExtra("otp"))) intent.getStringExtra("otp") ?: "" else ""

        // Checks run in order — empty password, invalid password, empty confirmation, mismatch —
        // and only the first failure is shown. resetPassword is called only when all pass, and its
        // outcome arrives through the observed state.
        if (Utils.checkIfEmpty(binding.edPassword.text.toString())) {
            showFieldError(getString(R.string.enter_password_error), binding.tilPassword)
            // Delayed 200 ms, the same as SCROLL_TO_BOTTOM_DELAY, but written as a literal.
            binding.svRoot.postDelayed({
                scrollToPasswordField()
            }, 200)
        }
        else if (!viewModel.isValidPassword(binding.edPassword.text.toString())) {
            showFieldError(getString(R.string.invalid_password), binding.tilPassword)
        }
        else if (Utils.checkIfEmpty(binding.edConfirmPassword.text.toString())) {
            showFieldError(getString(R.string.enter_confirm_password_error),
                binding.tilConfirmPassword
            )
            scrollToBottom()
        }
        else {
            if(viewModel.isPasswordMatch(binding.edPassword.text.toString(),binding.edConfirmPassword.text
                    .toString())) {
                viewModel.resetPassword(otp, binding.edPassword.text.toString())
            }else {
                showFieldError(getString(R.string.password_didi_not_match_error),
                    binding.tilConfirmPassword
                )
            }
        }
    }

    private fun scrollToPasswordField() {
        val scrollView = findViewById<ScrollView>(id.svRoot)
        // scrollTo takes an absolute y, here the bottom edge of edPassword measured in its
        // parent's coordinates.
        scrollView.scrollTo(0, binding.edPassword.bottom)
    }

    private fun togglePasswordVisibility(v: View) {
        // Masked means inputType equals exactly TEXT_VARIATION_PASSWORD | CLASS_TEXT; any other
        // value falls to the else branch and gets masked. After each switch the cursor is moved to
        // the end and the typeface is reapplied.
        if (binding.edPassword.inputType == (InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT)) {
            binding.tvShowHidePassword.text =(getString(R.string.hide_password))
            binding.edPassword.inputType = InputType.TYPE_CLASS_TEXT
            moveCursorToEnd(binding.edPassword)
            applyFontForText(binding.edPassword)
        } else {
            binding.tvShowHidePassword.text =(getString(R.string.show_password))
            binding.edPassword.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
            moveCursorToEnd(binding.edPassword)
            applyFontForText(binding.edPassword)
        }
    }

    private fun toggleConfirmPasswordVisibility(v: View) {
        // Same toggle as togglePasswordVisibility, applied to the confirm field and its own label.
        if (binding.edConfirmPassword.inputType == (InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT)) {
            binding.tvShowHideConfirmPassword.text = getString(R.string.hide_password)
            binding.edConfirmPassword.inputType = InputType.TYPE_CLASS_TEXT
            moveCursorToEnd(binding.edConfirmPassword)
            applyFontForText(binding.edConfirmPassword)
        } else {
            binding.tvShowHideConfirmPassword.text = getString(R.string.show_password)
            binding.edConfirmPassword.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
            moveCursorToEnd(binding.edConfirmPassword)
            applyFontForText(binding.edConfirmPassword)
        }
    }

    /**
     * Sets the error, moves focus to the layout and switches the hint to the error style;
     * clearLayoutError, run from the text watchers, undoes all three on the next edit.
     */
    private fun showFieldError(message: String, layout: TextInputLayout) {
        layout.error = message
        layout.requestFocus()
        layout.setHintTextAppearance(R.style.Widget_Zalvara_TextInput_ErrorForgotPassword)
    }

    private fun clearLayoutError(layout: TextInputLayout) {
        layout.error = null
        layout.callOnClick()
        layout.setHintTextAppearance(R.style.Widget_Zalvara_TextInput_PasswordHint)
    }

    private fun addFocusListeners() {
        attachFocusListener(binding.edPassword)
        attachFocusListener(binding.edConfirmPassword)
    }

    /**
     * Errors from the view model are always shown under the confirm field, whichever input caused
     * them.
     */
    fun onError(message: String) {
        showFieldError(message, binding.tilConfirmPassword)
    }

    private fun bindViewModel() {
        binding.clRoot.setOnClickListener { v -> onRootClick(v) }
        addTextWatchers()
        binding.btnConfirm.setOnClickListener { v -> onConfirmClick(v) }

        // When resetPasswordState returns null, nothing is observed and results never reach the
        // screen.
        val vmState = viewModel.resetPasswordState()
        vmState?.observe(this) { state ->
            handleViewState(state)
        }
    }

    private fun onRootClick(v: View) {
        hideKeyboard(binding.clRoot)
    }

    private fun onConfirmClick(v: View) {
        // The event is logged on every tap, before validation, so taps that fail validation are
        // counted too.
        var bundle = Bundle()
        bundle.putString(
            "event_type",
            FirebaseTracking.FORGOT_PASSWORD_EVENT.reset_password.name
        )
        FirebaseTracking.trackEvent("forgot_password",bundle)

        submitResetPassword()
    }

    /**
     * Maps each state to a UI action: Loading toggles the button spinner, Error shows the message,
     * Success opens the dialog.
     */
    private fun handleViewState(result: ResetPasswordResult) {
        when (result) {
            is ResetPasswordResult.Loading -> showLoading(result.isLoading)
            is ResetPasswordResult.Error -> onError(result.message!!)
            is ResetPasswordResult.Success -> showSuccessDialog(result.response)
        }
    }

    private fun addTextWatchers() {
        // Every edit restores the normal typeface and clears that field's error, so an error stays
        // only until the user types.
        binding.edPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                applyNormalTypeface(binding.edPassword)
                clearLayoutError(binding.tilPassword)
            }

            override fun afterTextChanged(s: Editable) {}
        })

        binding.edConfirmPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                applyNormalTypeface(binding.edConfirmPassword)
                clearLayoutError(binding.tilConfirmPassword)
            }

            override fun afterTextChanged(s: Editable) {}
        })
    }

    /**
     * Blank text gets the hint typeface, any other text the normal one.
     */
    fun applyFontForText(editText: EditText) {
        val text = Utils.getText(editText)
        if (text.isBlank()) {
            applyHintTypeface(editText)
        } else {
            applyNormalTypeface(editText)
        }
    }

    fun showLoading(show: Boolean) {
        if (show) {
            binding.btnConfirm.isEnabled = false
            // Eight spaces replace the label so only the loader shows; elevation 5 raises
            // btLoading above the button.
            binding.btnConfirm.text = "        "
            ViewCompat.setElevation(binding.btLoading, 5f)
            binding.btLoading.visibility = View.VISIBLE
        } else {
            binding.btnConfirm.isEnabled = true
            binding.btnConfirm.text = getString(R.string.confirm)
            binding.btLoading.visibility = View.GONE
        }
    }

    fun showSuccessDialog(resetPasswordResponse: ResetPasswordResponse) {
        hideKeyboard(binding.btnConfirm)

        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.dialog_password_reset_successfully, null)

        // The dialog can't be cancelled by back or by an outside touch. It closes through the
        // delayed callback below, or when the activity is destroyed.
        val dialog = AlertDialog.Builder(context)
            .setCancelable(false)
            .setView(view)
            .create()

        dialog.setCanceledOnTouchOutside(false)
        dialog.show()

        // The animation runs only above KitKat (API 19); the cast throws if iv_done's drawable is
        // not Animatable.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            val close = view.findViewById<ImageView>(id.iv_done)
            val drawable = close.drawable as Animatable
            drawable.start()
        }

        // Both are stored so onDestroy can cancel the runnable and dismiss the dialog; otherwise
        // the dialog closes and login opens after 4000 ms.
        successDialog = dialog
        val runnable = Runnable { dismissDialogAndOpenLogin(dialog) }
        openLoginRunnable = runnable
        successHandler.postDelayed(runnable, 4000)
    }


    /**
     * Dismisses the success dialog and opens the login screen.
     */
    private fun dismissDialogAndOpenLogin(dialog: AlertDialog) {
        dialog.dismiss()
        // Login is started without flags, and this activity is not finished here, so it stays on
        // the back stack.
        val intent = Intent(this@ResetPswdActivity, NewLoginActivity::class.java)
        startActivity(intent)
    }


    fun hideKeyboard(view: View) {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    private fun showKeyboard(view: View) {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    fun applyHintTypeface(editText: EditText) {
        // Copies the typeface from binding.WormText; applyNormalTypeface uses
        // binding.WormTextAlpha instead.
        editText.typeface = binding.WormText.typeface
    }

    fun applyNormalTypeface(editText: EditText) {
        editText.typeface = binding.WormTextAlpha.typeface
    }

    fun moveCursorToEnd(editText: EditText) {
        // Places the cursor after the last character, as read through Utils.getText.
        editText.setSelection(Utils.getText(editText).length)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar's up arrow follows the same path as the back key.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * super.onBackPressed is not called, so the activity is not finished; back instead starts
     * login with FLAG_ACTIVITY_NEW_TASK.
     */
    override fun onBackPressed() {
        hideKeyboard(binding.btnConfirm)
        val intent = Intent(this@ResetPswdActivity, NewLoginActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }

    override fun onDestroy() {
        // Removing the pending runnable stops login from opening after destruction, and dismissing
        // the dialog keeps it from outliving its window.
        openLoginRunnable?.let { successHandler.removeCallbacks(it) }
        openLoginRunnable = null
        successDialog?.dismiss()
        successDialog = null
        super.onDestroy()
    }

    companion object {
        /**
         * Milliseconds that scrollToBottom waits before measuring and scrolling.
         */
        private const val SCROLL_TO_BOTTOM_DELAY = 200L
    }
}
