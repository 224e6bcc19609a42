package com.zalvara.android.ui.login

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import app.session.AppLaunch
import com.zalvara.android.Host
import com.zalvara.android.data.preference.PreferenceUtil
import com.zalvara.android.ui.achivement_splash.AchievementSplashActivity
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

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
class LoginJobsTest {
    private val backend = Host.start()
    private val app = RuntimeEnvironment.getApplication()

    @After fun stop() = backend.stop()

    private fun signedIn(): String? = PreferenceUtil.getInstance(app).getPreference(AppLaunch.MEMBER_LOGIN)

    private fun welcome(check: (AchievementSplashActivity) -> Unit) =
        Robolectric.buildActivity(AchievementSplashActivity::class.java).setup().use { c -> Host.settle(); check(c.get()) }

    private fun login(check: (NewLoginActivity) -> Unit) =
        Robolectric.buildActivity(NewLoginActivity::class.java).setup().use { c -> Host.settle(500); check(c.get()) }

    private fun assertStarted(activity: Activity, target: Class<*>): Intent =
        shadowOf(activity).nextStartedActivity.also { assertEquals(target.name, it.component?.className) }

    /** Signs in on the welcome screen with Google (the stand-in's account) and goes on as that account. */
    private fun googleSignIn(activity: AchievementSplashActivity) {
        Host.tap(activity.binding!!.gmailSignIn)
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(1221, request.requestCode)
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent())
        Host.settle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        Host.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE))
        Host.settle()
    }

    @Test fun startWithoutSessionAndLogoutOpenTheWelcomeScreen() {
        Robolectric.buildActivity(MainActivity::class.java).setup().use { c ->
            assertStarted(c.get(), AchievementSplashActivity::class.java)
            assertTrue(c.get().isFinishing)
        }
        welcome { a -> listOf(a.binding!!.signUpButton, a.binding!!.loginText, a.binding!!.gmailSignIn).forEach { Host.assertShown(it) } }
        Host.signIn(backend)
        Robolectric.buildActivity(MainActivity::class.java).setup().use { c ->
            ZalvaraUtils.logout(c.get())
            assertNull(signedIn())
            val home = assertStarted(c.get(), MainActivity::class.java)
            Robolectric.buildActivity(MainActivity::class.java, home).setup().use { assertStarted(it.get(), AchievementSplashActivity::class.java) }
        }
    }

    @Test fun welcomeOpensSignUpAndLogin() = welcome { a ->
        Host.tap(a.binding!!.signUpButton)
        assertEquals("REG1", assertStarted(a, RegistrationActivity::class.java).getStringExtra("REG_PAGE"))
        Host.tap(a.binding!!.loginText)
        assertTrue(assertStarted(a, NewLoginActivity::class.java).getBooleanExtra("isFromSplash", false))
    }

    @Test fun googleSignInSignsTheMemberIn() = welcome { a ->
        googleSignIn(a)
        val call = backend.callsTo("/api/auth/login").single()
        assertEquals("google", call.body!!.asJsonObject["type"].asString)
        assertEquals(backend.state.googleIdToken, call.body!!.asJsonObject["password"].asString)
        assertEquals(backend.state.member.memberlogin, signedIn())
        assertStarted(a, MainActivity::class.java)
        assertTrue(a.isFinishing)
    }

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

    @Test fun passwordLoginSignsInAndGoesHome() = login { a ->
        a.binding.edUsername.setText(backend.state.accountEmail)
        a.binding.edPassword.setText(backend.state.accountPassword)
        Host.tap(a.binding.btnLogin)
        Host.settle()
        assertEquals(backend.state.member.memberlogin, signedIn())
        assertStarted(a, MainActivity::class.java)
        assertTrue(backend.state.events.any { it.toString().contains("track_login") })
    }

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

    @Test fun loginErrorsShowAndKeepTheMemberOut() = login { a ->
        fun attempt(username: String, password: String, shown: String) {
            a.binding.edUsername.setText(username)
            a.binding.edPassword.setText(password)
            Host.tap(a.binding.btnLogin)
            Host.settle()
            assertEquals(shown, Host.assertShown(a.binding.tvError).text.toString())
        }
        attempt("", "x", "Please enter a valid email address or mobile number")
        assertTrue(backend.callsTo("/api/auth/login").isEmpty())
        attempt(backend.state.accountEmail, "wrong-password", "The password you entered is incorrect")
        attempt("nobody@example.com", "secret12", "No profile is registered with this email address")
        assertNull(signedIn())
        assertNull(shadowOf(a).nextStartedActivity)
    }
}
