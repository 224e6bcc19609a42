/*
 * Drives the sign-in journeys under Robolectric: the welcome screen, Google, password and OTP
 * login, the route a screened member takes to review, login errors, and the three steps of
 * forgot-password. Each helper builds an activity, lets pending work settle, hands it to a check
 * lambda, and closes the controller through use. Results are judged three ways: by the
 * MEMBER_LOGIN preference that signedIn reads, by the next activity popped from the shadow's
 * started queue, and by the calls and state that backend records. The forgot-password helpers
 * chain together: preOtp taps Send OTP, otpIntent takes the step-2 intent it starts, and otpScreen
 * opens step 2 from that intent.
 */
package com.zalvara.android.ui.login

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import app.session.AppLaunch
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.zalvara.android.Host
import com.zalvara.android.data.preference.PreferenceUtil
import com.zalvara.android.ui.achivement_splash.AchievementSplashActivity
import com.zalvara.android.ui.forgot_password.forgot_password_otp.ForgotPasswordOtpActivity
import com.zalvara.android.ui.forgot_password.forgot_password_pre_otp.ForgotPasswordPreOtpActivity
import com.zalvara.android.ui.forgot_password.reset_password.ResetPswdActivity
import com.zalvara.android.ui.main.MainActivity
import com.zalvara.android.ui.registration.RegistrationActivity
import com.zalvara.android.ui.rog.ROGStopPageActivity
import com.zalvara.android.utils.ZalvaraUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * The qualifiers fix a 360x640 dp screen, so every run lays out views at the same size.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
class LoginJobsTest {
    private val backend = Host.start()
    private val app = RuntimeEnvironment.getApplication()

    @After fun stop() = backend.stop()

    /**
     * The tests read null here as signed out, for example after logout, after a refused login, or
     * when the member is sent to review.
     */
    private fun signedIn(): String? = PreferenceUtil.getInstance(app).getPreference(AppLaunch.MEMBER_LOGIN)

    /**
     * Host.settle runs with its default wait before the check sees the welcome screen.
     */
    private fun welcome(check: (AchievementSplashActivity) -> Unit) =
        Robolectric.buildActivity(AchievementSplashActivity::class.java).setup().use { c -> Host.settle(); check(c.get()) }

    private fun login(check: (NewLoginActivity) -> Unit) =
        Robolectric.buildActivity(NewLoginActivity::class.java).setup().use { c -> Host.settle(500); check(c.get()) }

    /**
     * Each call pops one intent from the shadow's started-activity queue, so consecutive calls
     * check consecutive starts in order; if nothing was started, the call fails.
     */
    private fun assertStarted(activity: Activity, target: Class<*>): Intent =
        shadowOf(activity).nextStartedActivity.also { assertEquals(target.name, it.component?.className) }

    /** Signs in on the welcome screen with Google (the stand-in's account) and goes on as that account. */
    private fun googleSignIn(activity: AchievementSplashActivity) {
        // Tapping Google must start a sign-in activity for result, asserted below by its request
        // code.
        Host.tap(activity.binding!!.gmailSignIn)
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(1221, request.requestCode)
        // The result is delivered as RESULT_OK with an empty Intent; the screen then shows a
        // confirmation dialog, whose positive button continues as that account.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent())
        Host.settle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        Host.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE))
        Host.settle()
    }

    /**
     * With no session, MainActivity starts the welcome screen and finishes itself.
     */
    @Test fun startWithoutSessionAndLogoutOpenTheWelcomeScreen() {
        Robolectric.buildActivity(MainActivity::class.java).setup().use { c ->
            assertStarted(c.get(), AchievementSplashActivity::class.java)
            assertTrue(c.get().isFinishing)
        }
        welcome { a -> listOf(a.binding!!.signUpButton, a.binding!!.loginText, a.binding!!.gmailSignIn).forEach { Host.assertShown(it) } }
        // After sign-in, logout clears MEMBER_LOGIN and restarts MainActivity. That MainActivity,
        // now without a session, redirects to welcome once more.
        Host.signIn(backend)
        Robolectric.buildActivity(MainActivity::class.java).setup().use { c ->
            ZalvaraUtils.logout(c.get())
            assertNull(signedIn())
            val home = assertStarted(c.get(), MainActivity::class.java)
            Robolectric.buildActivity(MainActivity::class.java, home).setup().use { assertStarted(it.get(), AchievementSplashActivity::class.java) }
        }
    }

    /**
     * One welcome screen serves both taps; each assertStarted pops the start of the button just
     * tapped.
     */
    @Test fun welcomeOpensSignUpAndLogin() = welcome { a ->
        Host.tap(a.binding!!.signUpButton)
        assertEquals("REG1", assertStarted(a, RegistrationActivity::class.java).getStringExtra("REG_PAGE"))
        Host.tap(a.binding!!.loginText)
        assertTrue(assertStarted(a, NewLoginActivity::class.java).getBooleanExtra("isFromSplash", false))
    }

    /**
     * The login request is sent with type "google" and carries the Google ID token in its password
     * field.
     */
    @Test fun googleSignInSignsTheMemberIn() = welcome { a ->
        googleSignIn(a)
        val call = backend.callsTo("/api/auth/login").single()
        assertEquals("google", call.body!!.asJsonObject["type"].asString)
        assertEquals(backend.state.googleIdToken, call.body!!.asJsonObject["password"].asString)
        assertEquals(backend.state.member.memberlogin, signedIn())
        assertStarted(a, MainActivity::class.java)
        assertTrue(a.isFinishing)
    }

    /**
     * loginNextAction PROFILE_VERIFY makes login route to the review stop page, which is started
     * for result with the stop page's name inside its rogData extra. The member is never stored as
     * signed in.
     */
    @Test fun screenedMemberIsSentToTheReview() {
        backend.state.loginNextAction = "PROFILE_VERIFY"
        backend.state.reviewStopPage = "phone-verification"
        welcome { a ->
            googleSignIn(a)
            Host.settle()
            val review = shadowOf(a).nextStartedActivityForResult
            assertEquals(ROGStopPageActivity::class.java.name, review.intent.component?.className)
            assertTrue(review.intent.getStringExtra("rogData")!!.contains("phone-verification"))
            assertNull(signedIn())
            assertTrue(a.isFinishing)
        }
    }

    /**
     * Besides storing the session and going home, a successful login must record a track_login
     * event on backend.
     */
    @Test fun passwordLoginSignsInAndGoesHome() = login { a ->
        a.binding.edUsername.setText(backend.state.accountEmail)
        a.binding.edPassword.setText(backend.state.accountPassword)
        Host.tap(a.binding.btnLogin)
        Host.settle()
        assertEquals(backend.state.member.memberlogin, signedIn())
        assertStarted(a, MainActivity::class.java)
        assertTrue(backend.state.events.any { it.toString().contains("track_login") })
    }

    /**
     * The OTP path reuses the password field: Send OTP shows tvOtpSent, then the OTP typed there
     * signs the member in.
     */
    @Test fun otpLoginSignsIn() = login { a ->
        a.binding.edUsername.setText(backend.state.loginMobile)
        Host.tap(a.binding.btnSendOtp)
        Host.settle()
        Host.assertShown(a.binding.tvOtpSent)
        a.binding.edPassword.setText(backend.state.loginOtp)
        Host.tap(a.binding.btnLogin)
        Host.settle()
        assertEquals(backend.state.member.memberlogin, signedIn())
        assertStarted(a, MainActivity::class.java)
    }

    /**
     * attempt types both fields, taps login and expects the error text in tvError.
     */
    @Test fun loginErrorsShowAndKeepTheMemberOut() = login { a ->
        fun attempt(username: String, password: String, shown: String) {
            a.binding.edUsername.setText(username)
            a.binding.edPassword.setText(password)
            Host.tap(a.binding.btnLogin)
            Host.settle()
            assertEquals(shown, Host.assertShown(a.binding.tvError).text.toString())
        }
        attempt("", "x", "Please enter a valid email address or mobile number")
        // The empty username is refused on the device, so no login request has been sent yet.
        assertTrue(backend.callsTo("/api/auth/login").isEmpty())
        attempt(backend.state.accountEmail, "wrong-password", "The password you entered is incorrect")
        attempt("nobody@example.com", "secret12", "No profile is registered with this email address")
        assertNull(signedIn())
        // None of the three failures starts another screen.
        assertNull(shadowOf(a).nextStartedActivity)
    }

    /** Lets the screen's delayed steps (animations, the success dialog) run. */
    private fun later(millis: Long) = shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis))

    /** Forgot password, step 1 with [username]: the screen, after Send OTP. */
    private fun <T> preOtp(username: String, check: (ForgotPasswordPreOtpActivity) -> T): T =
        Robolectric.buildActivity(ForgotPasswordPreOtpActivity::class.java, Intent().putExtra("username", username)).setup().use { c ->
            Host.settle(300)
            // Send OTP both validates the input and requests the OTP.
            Host.tap(c.get().binding.btnSendOtp)
            Host.settle()
            // Advances the main looper by 1.1 s so that steps the screen posts with a delay have
            // run before the check.
            later(1100)
            check(c.get())
        }

    /** Step 2 opened by step 1 for the member's email: its intent. */
    private fun otpIntent(): Intent = preOtp(backend.state.accountEmail) { assertStarted(it, ForgotPasswordOtpActivity::class.java) }

    /**
     * Puts one character in each of the four boxes; an OTP shorter than four characters makes
     * substring throw.
     */
    private fun typeOtp(a: ForgotPasswordOtpActivity, otp: String) =
        listOf(a.binding.edtOtp1, a.binding.edtOtp2, a.binding.edtOtp3, a.binding.edtOtp4).forEachIndexed { i, e -> e.setText(otp.substring(i, i + 1)) }

    private fun <T> otpScreen(check: (ForgotPasswordOtpActivity) -> T): T =
        Robolectric.buildActivity(ForgotPasswordOtpActivity::class.java, otpIntent()).setup().use { c -> Host.settle(300); check(c.get()) }

    /**
     * Forgot password carries the typed username to step 1 as its "username" extra.
     */
    @Test fun forgotPasswordFromLoginSendsTheOtp() {
        login { a ->
            a.binding.edUsername.setText(backend.state.accountEmail)
            Host.tap(a.binding.tvForgotPassword)
            assertEquals(backend.state.accountEmail, assertStarted(a, ForgotPasswordPreOtpActivity::class.java).getStringExtra("username"))
        }
        val otp = preOtp(backend.state.accountEmail) { assertStarted(it, ForgotPasswordOtpActivity::class.java) }
        assertEquals(backend.state.accountEmail, backend.state.forgotPasswordOtpTo)
        // Step 2's message must include the mobile number that the OTP went to.
        assertTrue(otp.getStringExtra("message")!!.contains(otp.getStringExtra("mobile")!!))
        assertEquals(backend.state.accountEmail, otp.getStringExtra("username"))
    }

    /**
     * Empty, malformed and too-short input is refused on the device, so no OTP request is made. An
     * unknown address reaches backend and is refused with a link to sign up.
     */
    @Test fun forgotPasswordStep1RefusesEmptyMalformedAndUnknownInput() {
        preOtp("") { a -> assertEquals("Please enter your email ID or mobile number", a.binding.tilEmailOrPhone.error) }
        preOtp("asha@") { a -> assertTrue(a.binding.tilEmailOrPhone.error!!.startsWith("Incorrect email address format")) }
        preOtp("12345") { a -> assertEquals("Incorrect mobile no. Please enter valid mobile no.", a.binding.tilEmailOrPhone.error) }
        assertTrue(backend.callsTo("/api/auth/forgot-password/otp").isEmpty())
        preOtp("nobody@example.com") { a ->
            assertTrue(a.binding.tilEmailOrPhone.error!!.startsWith("No profile is registered"))
            Host.tap(a.binding.tvSignUp)
            assertEquals("REG1", assertStarted(a, RegistrationActivity::class.java).getStringExtra("REG_PAGE"))
        }
    }

    /**
     * An SMS_RETRIEVED broadcast whose text holds the OTP is read by step 2, which opens the reset
     * screen with that OTP as its "otp" extra.
     */
    @Test fun forgotPasswordOtpReadFromTheSmsOpensTheReset() = otpScreen { a ->
        Host.assertShown(a.binding.tvMessage)
        app.sendBroadcast(Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
            .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "${backend.state.forgotPasswordOtp} is your Zalvara OTP"))
        Host.settle()
        assertEquals(backend.state.forgotPasswordOtp, assertStarted(a, ResetPswdActivity::class.java).getStringExtra("otp"))
    }

    @Test fun forgotPasswordWrongOtpIsRefusedAndResendSendsANewOne() = otpScreen { a ->
        val first = backend.state.forgotPasswordOtp!!
        // Picks an OTP sure to be wrong: "2222" if the real one is "1111", otherwise "1111".
        typeOtp(a, if (first == "1111") "2222" else "1111")
        Host.settle()
        assertEquals("The OTP you entered is incorrect", Host.assertShown(a.binding.tvError).text.toString())
        a.resendOtp()
        Host.settle()
        // The count of two is the OTP requested by step 1 plus the one from resendOtp.
        assertEquals(2, backend.callsTo("/api/auth/forgot-password/otp").size)
        assertNull(shadowOf(a).nextStartedActivity)
    }

    @Test fun forgotPasswordResetSetsTheNewPassword() {
        // The correct OTP opens the reset screen; its intent carries the OTP on to
        // ResetPswdActivity.
        val reset = otpScreen { a -> typeOtp(a, backend.state.forgotPasswordOtp!!); Host.settle(); assertStarted(a, ResetPswdActivity::class.java) }
        Robolectric.buildActivity(ResetPswdActivity::class.java, reset).setup().use { c ->
            val a = c.get()
            a.binding.edPassword.setText("newpass1")
            a.binding.edConfirmPassword.setText("newpass2")
            // The mismatch is caught on tap, before any settle, so the check runs without waiting
            // on backend.
            Host.tap(a.binding.btnConfirm)
            assertEquals("Passwords do not match", a.binding.tilConfirmPassword.error)
            a.binding.edConfirmPassword.setText("newpass1")
            Host.tap(a.binding.btnConfirm)
            Host.settle()
            assertEquals("newpass1", backend.state.accountPassword)
            // Waits past the delay after a successful reset, after which the screen opens login.
            later(4100)
            assertStarted(a, NewLoginActivity::class.java)
        }
        // Logging in with the new password proves that backend stored it.
        login { a ->
            a.binding.edUsername.setText(backend.state.accountEmail)
            a.binding.edPassword.setText("newpass1")
            Host.tap(a.binding.btnLogin)
            Host.settle()
            assertEquals(backend.state.member.memberlogin, signedIn())
        }
    }
}
