package com.zalvara.android.ui.login

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.chat.di.Injector
import com.google.android.material.snackbar.Snackbar
import com.telishaadi.android.R
import com.zalvara.android.tracking.LOGIN_SCREEN_EVENTS
import com.zalvara.android.ui.forgot_password.forgot_password_pre_otp.ForgotPasswordPreOtpActivity
import com.zalvara.android.ui.main.MainActivity
import com.zalvara.android.utils.constants.AppConstants
import login.LoginResult
import login.LoginViewModel
import login.LoginViewModelContract
import tb.ActivityNewLoginBinding
import javax.inject.Inject

/**
 * Log in with an email address or mobile number and a password, or with an OTP sent to it. Opened
 * from the welcome screen (its launch link passed on) and after a password reset. A signed-in
 * member goes on to the home.
 */
class NewLoginActivity : AppCompatActivity() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    lateinit var binding: ActivityNewLoginBinding
        private set

    lateinit var viewModel: LoginViewModelContract
        private set

    /** Whether the OTP was sent: the second field then takes the OTP. */
    private var otpMode = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNewLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        Injector.getInjector().inject(this)
        viewModel = ViewModelProvider(this, viewModelFactory)[LoginViewModel::class.java]
        viewModel.getUiState().observe(this) { show(it) }
        viewModel.parseDeepLink(intent.data?.toString())
        viewModel.onLoginIdentifierRequested()
        viewModel.trackScreenEvent(LOGIN_SCREEN_EVENTS.login_screen_view)
        binding.btnLogin.setOnClickListener { login() }
        binding.btnSendOtp.setOnClickListener { sendOtp() }
        binding.tvForgotPassword.setOnClickListener {
            startActivity(Intent(this, ForgotPasswordPreOtpActivity::class.java).putExtra("username", username()))
        }
    }

    private fun username() = binding.edUsername.text.toString().trim()

    private fun login() {
        val username = username()
        val secret = binding.edPassword.text.toString()
        when {
            !viewModel.isValidLoginInput(username) -> showError(getString(R.string.login_invalid_username))
            secret.isBlank() -> showError(getString(if (otpMode) R.string.login_enter_otp else R.string.enter_password_error))
            else -> {
                viewModel.trackScreenEvent(LOGIN_SCREEN_EVENTS.login_click)
                if (!username.contains('@')) viewModel.setLoginUserMobileNo(username)
                viewModel.login(mapOf("username" to username, "password" to secret, "type" to if (otpMode) "otp" else "password"))
            }
        }
    }

    private fun sendOtp() {
        val username = username()
        if (!viewModel.isValidLoginInput(username)) return showError(getString(R.string.login_invalid_username))
        viewModel.trackScreenEvent(LOGIN_SCREEN_EVENTS.send_otp_click)
        viewModel.sendOtp(username)
    }

    private fun showError(message: String?) {
        binding.tvError.text = message
        binding.tvError.visibility = if (message.isNullOrBlank()) View.GONE else View.VISIBLE
    }

    private fun show(result: LoginResult) {
        when (result) {
            is LoginResult.Loading -> {
                binding.progressBar.visibility = if (result.mProgress) View.VISIBLE else View.GONE
                if (result.mProgress) showError(null)
            }
            is LoginResult.Initial -> if (username().isEmpty()) binding.edUsername.setText(result.identifier.orEmpty())
            is LoginResult.Success -> openHome()
            is LoginResult.OtpSent -> {
                otpMode = true
                binding.edPassword.text = null
                binding.edPassword.hint = getString(R.string.login_enter_otp)
                binding.tvOtpSent.text = result.message
                binding.tvOtpSent.visibility = View.VISIBLE
            }
            is LoginResult.InvalidPassword -> showError(result.message)
            is LoginResult.InvalidOtp -> showError(result.message)
            is LoginResult.MemberNotFoundWithMobile -> showError(result.message)
            is LoginResult.RegistrationSuccess -> showError(result.registrationData)
            is LoginResult.OtpResendLimitExceeded -> showError(result.message)
            is LoginResult.OtpFailureExceeded -> showError(result.message)
            is LoginResult.MobileNotVerified -> showError(result.message)
            is LoginResult.DeactivatedMember -> showError(result.message)
            is LoginResult.MultipleMembersFound -> showError(result.message)
            is LoginResult.OtpIncompleteMemberEmail -> showError(result.message)
            is LoginResult.DeactivatedProfile -> showError(result.message)
            is LoginResult.ScreeningWait -> showError(result.statusMessage)
            is LoginResult.SnackbarMessage -> result.message?.let { Snackbar.make(binding.root, it, Snackbar.LENGTH_LONG).show() }
            else -> {}
        }
    }

    private fun openHome() {
        startActivity(
            Intent(this, MainActivity::class.java)
                .putExtra(MainActivity.LANDING_PANEL, AppConstants.PANEL_ITEMS.SERVER_DEFINED_LANDING.ordinal)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        )
        finish()
    }
}
