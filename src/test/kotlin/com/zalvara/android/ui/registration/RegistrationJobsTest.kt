/*
 * Drives registration page 1 under Robolectric against the backend that Host.start() returns for
 * each test. openPage builds the activity from the same intent selector the app uses, adds the
 * test's extras, and hands each check the activity and the page fragment's binding. submit taps
 * the submit button and moves the clock on so the submission can finish. Each test then reads what
 * reached the backend (registrations, mobiles, the call log), the stored preferences, toasts,
 * field errors or the next started activity.
 */
package com.zalvara.android.ui.registration

import android.content.Intent
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.zalvara.android.Host
import com.zalvara.android.data.preference.PreferenceUtil
import com.zalvara.android.ui.main.MainActivity
import com.zalvara.android.ui.shared.NewZalvaraWebview2Acitivity
import databinding.RegistrationPage1_2Binding
import com.zalvara.android.feature.registration.presentation.registration_page1_2.fragment.RegistrationPage1_2Fragment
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
import org.robolectric.shadows.ShadowToast
import registration.RegPageIntentSelector
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
class RegistrationJobsTest {
    private val backend = Host.start()
    private val app = RuntimeEnvironment.getApplication()

    @After fun stop() = backend.stop()

    /**
     * lastName is empty, so tests either type one or expect the last-name error. Day 7, month 3
     * and year 1995 become date_of_birth 19950307 in the request, and mobile 9876543210 with India
     * shows as +91 9876543210.
     */
    private val details = mapOf(
        "email" to "priya@mail.example", "firstName" to "Priya", "lastName" to "", "gender" to "Female",
        "religion" to "Hindu", "motherTongue" to "Tamil", "day" to "7", "month" to "3", "year" to "1995",
        "country" to "India", "mobile" to "9876543210", "mobileCountry" to "India"
    )

    /** Opens registration page 1 as the welcome screen's Sign up does, with [extras]; hands over the page's views. */
    private fun openPage(extras: Map<String, String?>, verified: Boolean = false, check: (RegistrationActivity, RegistrationPage1_2Binding) -> Unit) {
        // Extras are added after REG_PAGE and isMobileVerified, so a key in extras with either
        // name would replace it; each value is put as a string extra, null included.
        val intent = RegPageIntentSelector().getRegistrationIntent(app).putExtra("REG_PAGE", "REG1").putExtra("isMobileVerified", verified)
        extras.forEach { (k, v) -> intent.putExtra(k, v) }
        // setup() takes the activity through create, start and resume; use closes the controller
        // when check returns or throws.
        Robolectric.buildActivity(RegistrationActivity::class.java, intent).setup().use { c ->
            Host.settle()
            // single() fails unless the fragment manager holds exactly one fragment, and the cast
            // expects it to be the page 1_2 fragment.
            check(c.get(), (c.get().supportFragmentManager.fragments.single() as RegistrationPage1_2Fragment).getBinding())
        }
    }

    private fun submit(page: RegistrationPage1_2Binding) {
        Host.tap(page.btnSubmit)
        // Moving the main looper 100 ms on runs the delayed work the tap posted, so the settle
        // that follows has the submission to wait for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) // the page lets the keyboard close first
        Host.settle(3000)
    }

    @Test
    fun registersWithNameAndMobileThenOpensHomeSignedIn() = openPage(details) { activity, page ->
        assertEquals("Priya", Host.assertShown(page.etFirstName).text.toString())
        assertEquals("+91 9876543210", Host.assertShown(page.tvMobile).text.toString())
        assertEquals("priya@mail.example", Host.assertShown(page.tvEmail).text.toString())
        Host.assertShown(page.ivMobileTooltip)
        // This replaces the empty last name from details; without it the submit would stop at the
        // last-name error, as in emptyNameIsRefusedBeforeAnyCall.
        page.etLastName.setText("Raman")
        submit(page)

        // single() also proves that one submit sent exactly one registration.
        val sent = backend.state.registrations.single()
        assertEquals("Raman", sent.getAsJsonObject("data").getAsJsonObject("basic").get("last_name").asString)
        // Day 7 and month 3 are zero-padded into year, month, day order: 1995, 03, 07 give
        // 19950307.
        assertEquals("19950307", sent.getAsJsonObject("data").getAsJsonObject("basic").get("date_of_birth").asString)
        // ZLV1001 is the id the backend gives the new profile, and the mobile is stored against it
        // with its country code.
        assertEquals("+91 9876543210", backend.state.mobiles["ZLV1001"])
        val prefs = PreferenceUtil.getInstance(app)
        // After registering, the member is signed in: the login preference holds the new id and
        // the abc preference holds the token the backend returned.
        assertEquals("ZLV1001", prefs.getPreference("logger_memberlogin"))
        assertEquals("standin-autologin-token", prefs.getPreference("abc"))
        // Home opens and the registration activity finishes.
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun termsAndPrivacyLinksOpenTheirPages() = openPage(details, verified = true) { activity, page ->
        assertEquals(View.GONE, page.ivMobileTooltip.visibility)
        val text = Host.assertShown(page.tvLink).text as Spanned
        val links = text.getSpans(0, text.length, ClickableSpan::class.java)
        // Each span is clicked in order. nextStartedActivity removes the intent it returns, so
        // each click is read on its own, and each link's title is paired with its url.
        val titles = links.map { link ->
            link.onClick(page.tvLink)
            shadowOf(activity).nextStartedActivity.also {
                assertEquals(NewZalvaraWebview2Acitivity::class.java.name, it.component!!.className)
            }.let { it.getStringExtra("title") to it.getStringExtra("url") }
        }
        // The terms span comes before the privacy span in the text, so the order of titles is
        // checked too.
        assertEquals(listOf("Terms and Conditions", "Privacy Policy"), titles.map { it.first })
        assertTrue(titles[1].second!!.contains("user/privacy"))
    }

    @Test
    fun emptyNameIsRefusedBeforeAnyCall() = openPage(details) { _, page ->
        page.etFirstName.setText(" ")
        submit(page)
        assertEquals("Please enter your first name", page.etFirstName.error.toString())
        // lastName is empty in details, so one submit raises both errors.
        assertEquals("Please enter your last name", page.etLastName.error.toString())
        // The pattern covers every /api/ path, so validation happened before any network call.
        assertTrue(backend.callsTo("/api/.*").isEmpty())
    }

    @Test
    fun takenEmailOrMissingDetailsShowAnErrorAndRegisterNothing() {
        // Later pairs in the + chain replace the same keys: the email becomes the taken one, and a
        // last name is given so local validation passes.
        openPage(details + ("email" to "taken@zalvara.example") + ("lastName" to "Raman")) { activity, page ->
            submit(page)
            // The server's refusal reaches the member as a toast; no profile call is made and
            // nothing is started.
            assertEquals("This email is already registered. Please log in.", toastText())
            assertTrue(backend.callsTo("/api/profiles").isEmpty())
            assertNull(shadowOf(activity).nextStartedActivity)
        }
        // A Google sign-up brings only the email and names: the backend is not asked to register.
        openPage(mapOf("email" to "new@mail.example", "firstName" to "Ravi", "lastName" to "K", "token" to "g-token", "mobile" to "9000000000", "mobileIsd" to "91")) { _, page ->
            submit(page)
            // Only the email, names, token and mobile are given here; gender, religion, birth date
            // and country are missing.
            assertEquals("Incomplete Details", toastText())
            assertTrue(backend.callsTo("/api/profiles").isEmpty())
        }
    }

    /**
     * Returns null when no toast has been shown or when its view is not a TextView, so a
     * comparison against it fails with null instead of throwing.
     */
    private fun toastText(): String? = (ShadowToast.getLatestToast()?.view as? TextView)?.text?.toString()
}
