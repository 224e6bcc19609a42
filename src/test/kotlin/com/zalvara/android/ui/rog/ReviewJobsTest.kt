/*
 * Runs the review screens against a fresh backend for each test: mobile number verification, the
 * stop page, screening, multiple profiles and the selfie liveness check. open signs in, builds the
 * given activity from an intent whose class it sets itself, settles and passes the controller on.
 * The Activity helpers find a shown text, type a number or PIN and tap the matching button. Tests
 * read the backend's recorded OTPs, verified mobile, remarks, selfie results and stop page, plus
 * the screen's result, whether it is finishing and the next activity it started.
 */
package com.zalvara.android.ui.rog

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import co.quarofen.livenesscheck.LivenessApiResponse
import co.quarofen.livenesscheck.LivenessHelper
import co.quarofen.livenesscheck.LivenessResponse
import com.google.gson.Gson
import com.telishaadi.android.R
import com.zalvara.android.Host
import com.zalvara.android.data.network.models.ROGOverviewModel
import com.zalvara.android.data.network.models.RogOverviewData
import com.zalvara.android.data.preference.PreferenceUtil
import com.zalvara.android.ui.main.MainActivity
import com.zalvara.android.ui.number_verification.NewNumberVerificationActivity
import com.zalvara.android.ui.rog.idproof.RogIdProofActivity
import com.zalvara.android.ui.rog.idproof.RogSelfieVerificationActivity
import com.zalvara.android.ui.rog.multiple_profile.ROGMultipleProfileActivity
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
class ReviewJobsTest {
    private val backend = Host.start()
    private val app = RuntimeEnvironment.getApplication()

    @After fun stop() = backend.stop()

    /**
     * intent defaults to one for type, and setClass points any passed intent at type, so callers
     * can pass a bare Intent() holding only extras. Sign-in comes before the activity is built,
     * and use closes the controller after block.
     */
    private fun <T : Activity> open(type: Class<T>, intent: Intent = Intent(app, type), block: (ActivityController<T>) -> Unit) {
        Host.signIn(backend)
        Robolectric.buildActivity(type, intent.setClass(app, type)).setup().use { c ->
            Host.settle(800)
            block(c)
        }
    }

    private fun Activity.text(text: String): TextView =
        Host.assertShown(Host.viewsOf(window.decorView, TextView::class.java).first { it.isShown && it.text.toString() == text })

    /**
     * nextStartedActivity removes the intent it returns, so a second call sees only a later start.
     * It returns null when nothing more was started.
     */
    private fun nextStarted(activity: Activity) = shadowOf(activity).nextStartedActivity?.component?.className

    /**
     * The intent has no class of its own; open sets it.
     */
    private fun numberScreen(regType: Int) = Intent().putExtra(NewNumberVerificationActivity.EXTRA_REG_TYPE, regType)

    private fun Activity.sendPinTo(number: String) {
        findViewById<EditText>(R.id.nv_number).setText(number)
        Host.tap(findViewById(R.id.nv_send))
        Host.settle()
    }

    private fun Activity.enterPin(pin: String) {
        findViewById<EditText>(R.id.nv_pin).setText(pin)
        Host.tap(findViewById(R.id.nv_verify))
        Host.settle()
    }

    // Asked to verify (1002), the member gets a PIN by SMS, enters it, and the number comes back verified.
    @Test
    fun theMemberVerifiesTheirNumberWithThePinSent() = open(NewNumberVerificationActivity::class.java, numberScreen(1002)) { c ->
        val screen = c.get()
        Host.assertShown(screen.findViewById<TextView>(R.id.nv_title))
        assertTrue(screen.findViewById<TextView>(R.id.nv_title).text.startsWith("Verifying mobile number"))
        screen.sendPinTo("9876543210")
        Host.assertShown(screen.findViewById<View>(R.id.nv_pin_area))
        // The PIN is the OTP the backend recorded for the number.
        screen.enterPin(backend.state.phoneOtps.getValue("9876543210"))
        assertEquals("9876543210", backend.state.verifiedMobile)
        // The screen returns RESULT_OK with the verified number under RESULT_NUMBER and finishes.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertEquals("9876543210", shadowOf(screen).resultIntent.getStringExtra(NewNumberVerificationActivity.RESULT_NUMBER))
        assertTrue(screen.isFinishing)
    }

    // The mobile verification's rules: an invalid number, one on another profile, or a wrong PIN is refused with the server's words.
    @Test
    fun anInvalidOrTakenNumberAndAWrongPinAreRefused() = open(NewNumberVerificationActivity::class.java, numberScreen(1002)) { c ->
        val screen = c.get()
        // Five digits are refused as invalid.
        screen.sendPinTo("98765")
        screen.text("Invalid mobile number")
        // The first backend profile's phone is reduced to digits and its last 10 are kept. For
        // example, +91 9123456789 becomes 919123456789 and then 9123456789, a number that belongs
        // to another profile.
        screen.sendPinTo(backend.state.profiles[0].phone.filter(Char::isDigit).takeLast(10))
        screen.text("This number is registered with another profile")
        // Neither refused number got an OTP recorded.
        assertTrue(backend.state.phoneOtps.isEmpty())
        screen.sendPinTo("9876543210")
        // This picks a PIN that differs from the recorded one: if the OTP is 1000 it enters 1001,
        // otherwise 1000.
        screen.enterPin(if (backend.state.phoneOtps["9876543210"] == "1000") "1001" else "1000")
        screen.text("The PIN you entered is incorrect")
        assertNull(backend.state.verifiedMobile)
        // A wrong PIN leaves the number unverified and the screen open for another try.
        assertTrue(!screen.isFinishing)
    }

    // The mobile verification as the review's stop page (1003): once verified, the review lets the member in.
    @Test
    fun onTheStopPageAVerifiedNumberLetsTheMemberIn() {
        backend.state.reviewStopPage = "phone-verification"
        open(NewNumberVerificationActivity::class.java, numberScreen(1003)) { c ->
            val screen = c.get()
            assertTrue(screen.findViewById<TextView>(R.id.nv_title).text.contains("Verify your Mobile number to unhide your Profile"))
            screen.sendPinTo("9876543210")
            screen.enterPin(backend.state.phoneOtps.getValue("9876543210"))
            // Verifying on the stop page clears the backend's stop page and opens home.
            assertNull(backend.state.reviewStopPage)
            assertEquals(MainActivity::class.java.name, nextStarted(screen))
        }
    }

    // The stop page says what its step means and leads to that step's screen.
    @Test
    fun stopPage_leadsToTheScreenOfItsStep() {
        val steps = mapOf(
            "phone-verification" to NewNumberVerificationActivity::class.java.name,
            "multiple-profiles" to ROGMultipleProfileActivity::class.java.name,
            "selfie-verification" to RogSelfieVerificationActivity::class.java.name,
            "screening" to ROGScreeningActivity::class.java.name
        )
        for ((stopPage, next) in steps) {
            // Gson writes an overview with only stopPage set into the rogData extra.
            val overview = Gson().toJson(ROGOverviewModel(RogOverviewData(stopPage = stopPage)))
            open(ROGStopPageActivity::class.java, Intent().putExtra("rogData", overview)) { c ->
                val button = Host.viewsOf(c.get().window.decorView, android.widget.Button::class.java).single()
                Host.tap(button)
                val started = shadowOf(c.get()).nextStartedActivity
                // The message argument is the step, so a failure names the step that led to the
                // wrong screen.
                assertEquals(stopPage, next, started.component?.className)
                // From the stop page the number screen must get reg type 1003; 0 is the default
                // when the extra is absent.
                if (stopPage == "phone-verification") assertEquals(1003, started.getIntExtra(NewNumberVerificationActivity.EXTRA_REG_TYPE, 0))
            }
        }
    }

    // The screening wait screen shows its help-desk link; logout ends the session.
    @Test
    fun profileUnderScreeningShowsHelpAndLogsOut() = open(ROGScreeningActivity::class.java) { c ->
        val screen = c.get()
        screen.text(app.getString(R.string.rog_screening_title))
        assertTrue(Host.assertShown(screen.findViewById<TextView>(R.id.tv_help_desk)).text.contains("go to our Help Desk"))
        Host.tap(screen.findViewById(R.id.btn_logout))
        // Logout clears the login preference and opens MainActivity.
        assertNull(PreferenceUtil.getInstance(app).getPreference("logger_memberlogin"))
        assertEquals(MainActivity::class.java.name, nextStarted(screen))
    }

    // With a reason, the other profiles are deleted and the profile goes to screening.
    @Test
    fun aReasonDeletesTheOtherProfilesAndOpensScreening() = open(ROGMultipleProfileActivity::class.java) { c ->
        val screen = c.get()
        screen.findViewById<EditText>(R.id.edt_reason).setText("My parents made one for me")
        Host.tap(screen.findViewById(R.id.btn_submit))
        Host.settle()
        // the submit button's success animation runs (1.1 s) before the next screen opens
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200))
        // The reason reaches the backend as the only remark.
        assertEquals(listOf("My parents made one for me"), backend.state.reviewRemarks)
        assertEquals(ROGScreeningActivity::class.java.name, nextStarted(screen))
    }

    // The multiple profiles' rule: without a reason the server refuses; the member stays on the form.
    @Test
    fun noReasonIsRefused() = open(ROGMultipleProfileActivity::class.java) { c ->
        Host.tap(c.get().findViewById(R.id.btn_submit))
        Host.settle()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200))
        // The empty reason is still sent, once. The refusal stores no remark, starts nothing and
        // leaves the submit button shown.
        assertEquals(1, backend.callsTo("/api/rog/multiple-profiles").size)
        assertTrue(backend.state.reviewRemarks.isEmpty())
        assertNull(nextStarted(c.get()))
        Host.assertShown(c.get().findViewById<View>(R.id.btn_submit))
    }

    // A reason given after a refusal deletes the other profiles once: screening opens once.
    @Test
    fun aReasonAfterARefusalOpensScreeningOnce() = open(ROGMultipleProfileActivity::class.java) { c ->
        val screen = c.get()
        Host.tap(screen.findViewById(R.id.btn_submit))
        Host.settle()
        screen.findViewById<EditText>(R.id.edt_reason).setText("My parents made one for me")
        Host.tap(screen.findViewById(R.id.btn_submit))
        Host.settle()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200))
        // The first read finds the screening start, and the second is null, so screening was
        // started only once.
        assertEquals(ROGScreeningActivity::class.java.name, nextStarted(screen))
        assertNull(nextStarted(screen))
    }

    // A live selfie is submitted and passes the review: the member is let in.
    @Test
    fun aLiveSelfiePassesTheReview() {
        backend.state.reviewStopPage = "selfie-verification"
        open(RogSelfieVerificationActivity::class.java) { c ->
            val screen = c.get()
            Host.tap(screen.findViewById(R.id.retry_button))
            val check = shadowOf(screen).nextStartedActivityForResult
            // The retry button starts the liveness check for a result with
            // LivenessHelper.REQUEST_CODE.
            assertEquals(LivenessHelper.REQUEST_CODE, check.requestCode)
            val result = LivenessResponse("/selfie.jpg", LivenessApiResponse(0.92, "live", "success", "2026-12-16T10:00:00Z", "txn1", "u1"))
            // receiveResult answers that request as if the check returned RESULT_OK with a
            // response under liveness_result. Its 0.92 score is the value the backend records.
            shadowOf(screen).receiveResult(check.intent, Activity.RESULT_OK, Intent().putExtra("liveness_result", result))
            Host.settle()
            assertEquals(listOf<Double?>(0.92), backend.state.selfieResults)
            // Passing clears the stop page and opens home.
            assertNull(backend.state.reviewStopPage)
            assertEquals(MainActivity::class.java.name, nextStarted(screen))
        }
    }

    // The liveness check's rule: a second cancelled check falls back to the ID proof.
    @Test
    fun aSecondCancelledCheckAsksForAnIdProof() = open(RogSelfieVerificationActivity::class.java) { c ->
        val screen = c.get()
        repeat(2) {
            Host.tap(screen.findViewById(R.id.retry_button))
            // Idling the looper lets the check's start be recorded before it is read.
            shadowOf(Looper.getMainLooper()).idle()
            val check = shadowOf(screen).nextStartedActivityForResult
            // Each round cancels the started check with no data. After the second round, the ID
            // proof screen opens and no selfie result has been sent.
            shadowOf(screen).receiveResult(check.intent, Activity.RESULT_CANCELED, null)
        }
        assertEquals(RogIdProofActivity::class.java.name, nextStarted(screen))
        assertTrue(backend.state.selfieResults.isEmpty())
    }
}
