package com.zalvara.android.ui.account_deletion

import android.app.Activity
import accountdelete.AccountDeleteViewModel.Companion.DAYS_NEEDED
import accountdelete.AccountDeleteViewModel.Companion.PARTNER_ID_NEEDED
import accountdelete.AccountDeleteViewModel.Companion.REMARKS_NEEDED
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import app.session.AppLaunch
import app.ui.common.AccountDeleteIntentFactory
import com.zalvara.android.ui.account_deletion.views.AccountDeleteActivity
import com.zalvara.android.ui.account_deletion.views.AccountDeleteRedesignActivity
import com.zalvara.android.ui.achivement_splash.AchievementSplashActivity
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket
import com.zalvara.android.ui.rate_us.RateusDialogActivity
import org.robolectric.shadows.ShadowDialog
import standin.str
import java.time.Duration
import android.Manifest
import androidx.recyclerview.widget.RecyclerView
import com.zalvara.android.data.parcelable_object.CommonPhotoUploadPojo
import com.zalvara.android.ui.account_deletion.gallery.LocalGalleryActivity
import org.robolectric.shadows.ShadowToast
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.textfield.TextInputLayout
import com.telishaadi.android.R
import com.zalvara.android.Host
import com.zalvara.android.data.preference.AppPreferenceHelper
import com.zalvara.android.data.preference.PreferenceUtil
import com.zalvara.android.ui.hide_delete_my_profile.HideDeleteProfileActivity
import com.zalvara.android.ui.setting.email.EmailUpdateDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
class AccountJobsTest {
    private val backend = Host.start()
    private val app = RuntimeEnvironment.getApplication()

    @After fun stop() = backend.stop()

    /**
     * Opens the change-email dialog (settings, which starts it, is not in the tree) for the
     * signed-in member, whose email the app keeps as the stand-in's.
     */
    private fun openEmailDialog(check: (View) -> Unit) {
        Host.signIn(backend)
        val prefs = AppPreferenceHelper.getInstance(app)
        prefs.memberInfo = prefs.memberInfo.apply { memberEmail = backend.state.accountEmail }
        Robolectric.buildActivity(AppCompatActivity::class.java).setup().use { c ->
            val dialog = EmailUpdateDialog()
            dialog.show(c.get().supportFragmentManager, "email")
            Host.settle(300)
            check(dialog.requireView())
        }
    }

    private fun View.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)
    private fun View.tap(id: Int) = Host.tap(findViewById<Button>(id))
    private fun View.errorOf(id: Int) = findViewById<TextInputLayout>(id).error?.toString()

    // A new email is checked by the server, then confirmed with the password; the app keeps it.
    @Test
    fun changeEmailChecksTheNewAddressThenConfirmsItWithThePassword() = openEmailDialog { root ->
        assertEquals(backend.state.accountEmail, Host.assertShown(root.findViewById<EditText>(R.id.ed_email)).text.toString())
        root.type(R.id.ed_email, "asha.new@example.com")
        root.tap(R.id.btn_submit)
        Host.settle()
        assertEquals(1, backend.callsTo("/api/users/ZLV1001/validate").size)
        root.type(R.id.ed_password, backend.state.accountPassword)
        root.tap(R.id.btn_confirm)
        Host.settle()
        assertEquals("asha.new@example.com", backend.state.accountEmail)
        assertEquals("asha.new@example.com", AppPreferenceHelper.getInstance(app).memberInfo.memberEmail)
        Host.assertShown(root.findViewById<View>(R.id.iv_completed))
    }

    // From the password step the member asks for a reset link, sent to the current email.
    @Test
    fun changeEmailSendsAPasswordResetLink() = openEmailDialog { root ->
        root.type(R.id.ed_email, "asha.new@example.com")
        root.tap(R.id.btn_submit)
        Host.settle()
        root.tap(R.id.btn_forgot)
        Host.settle()
        assertEquals(listOf("asha.zlv1001@example.com"), backend.state.resetLinksSentTo)
        val message = Host.assertShown(root.findViewById<TextView>(R.id.tv_message)).text.toString()
        assertTrue(message, message.endsWith("asha.zlv1001@example.com"))
    }

    // The email change's rules: a malformed address never reaches the server; another member's address and a
    // wrong password are refused with the server's labels, and the email stays.
    @Test
    fun changeEmailRefusesBadAddressesAndAWrongPassword() = openEmailDialog { root ->
        root.type(R.id.ed_email, "asha.new@")
        root.tap(R.id.btn_submit)
        Host.settle(500)
        assertTrue(root.errorOf(R.id.til_email)!!.startsWith("Incorrect email address format"))
        assertTrue(backend.callsTo("/api/users/.*").isEmpty())

        val other = backend.state.profiles[0]
        root.type(R.id.ed_email, "${other.name.lowercase()}.${other.id.lowercase()}@example.com")
        root.tap(R.id.btn_submit)
        Host.settle()
        assertEquals("This email address is already registered with another profile.", root.errorOf(R.id.til_email))

        root.type(R.id.ed_email, "asha.new@example.com")
        root.tap(R.id.btn_submit)
        Host.settle()
        root.type(R.id.ed_password, "wrong-password")
        root.tap(R.id.btn_confirm)
        Host.settle()
        assertEquals("The password you entered is incorrect.", root.errorOf(R.id.til_password))
        assertEquals("asha.zlv1001@example.com", backend.state.accountEmail)
    }

    /** The hide/delete screen as the relationship bar's Unhide opens it, for a hidden profile. */
    private fun openHiddenProfile(check: (HideDeleteProfileActivity) -> Unit) {
        Host.signIn(backend)
        PreferenceUtil.getInstance(app).setPreference("hidden_status", "1 week")
        val intent = Intent(app, HideDeleteProfileActivity::class.java).putExtra("HIDDEN", true).putExtra("DAYS", "1 week")
        Robolectric.buildActivity(HideDeleteProfileActivity::class.java, intent).setup().use { c ->
            Host.settle(300)
            check(c.get())
        }
    }

    private fun HideDeleteProfileActivity.unhideButton() =
        Host.viewsOf(window.decorView, Button::class.java).first { it.text == "Unhide" }

    // Unhide makes the profile visible on the server, clears the kept hidden status and
    // closes with the result.
    @Test
    fun unhideMakesTheProfileVisibleAgain() {
        backend.state.hiddenFor = "1 week"
        openHiddenProfile { activity ->
            Host.tap(activity.unhideButton())
            Host.settle()
            assertEquals(null, backend.state.hiddenFor)
            assertEquals("", PreferenceUtil.getInstance(app).getPreference("hidden_status"))
            assertTrue(activity.isFinishing)
            assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        }
    }

    // A refusal (the profile is not hidden on the server) shows its message and keeps the screen.
    @Test
    fun unhideRefusedShowsTheServersMessage() = openHiddenProfile { activity ->
        Host.tap(activity.unhideButton())
        Host.settle()
        Host.assertShown(Host.viewsOf(activity.window.decorView, TextView::class.java).first { it.text == "Your profile is not hidden" })
        assertFalse(activity.isFinishing)
        assertEquals("1 week", PreferenceUtil.getInstance(app).getPreference("hidden_status"))
    }

    /** The device's photos as the media store lists them: id, name, album, newest first by id. */
    // The gallery lists the device's albums; in one, the member picks up to the limit and
    // Done hands the picked photos back.
    @Test
    fun galleryPicksPhotosUpToTheLimit() {
        Robolectric.setupContentProvider(Host.FakeMediaStore::class.java, "media")
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        val intent = Intent(app, LocalGalleryActivity::class.java).putExtra("limit", 2)
        Robolectric.buildActivity(LocalGalleryActivity::class.java, intent).setup().use { c ->
            Host.settle(500)
            val list = c.get().findViewById<RecyclerView>(R.id.photo_recyclerview)
            val camera = Host.viewsOf(list, TextView::class.java).first { it.text == "Camera (3)" }
            Host.tap(camera.parent as View)
            Host.settle(500)
            (0 until 3).forEach { Host.tap(list.getChildAt(it)) }
            assertEquals("You can select up to 2 photos", ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.textView).text)
            assertEquals("2 selected", c.get().title)
            shadowOf(c.get()).clickMenuItem(R.id.menu_item_done)
            val picked = shadowOf(c.get()).resultIntent.getSerializableExtra("data") as List<*>
            assertEquals(listOf("c.jpg", "b.jpg"), picked.map { (it as CommonPhotoUploadPojo).name })
        }
    }

    /**
     * The delete-account screen as its intent factory opens it for the signed-in member (Settings,
     * which starts it, is not in the tree): bucket B gets the redesigned flow; [mode] "mode_hide"
     * makes it the hide page.
     */
    private fun <A : AppCompatActivity> openDelete(bucket: ExperimentBucket?, mode: String? = null, check: (A) -> Unit) {
        Host.signIn(backend)
        val intent = AccountDeleteIntentFactory(app, bucket).createAccountDeleteIntent()
        mode?.let { intent.putExtra("mode", it) }
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<A>
        Robolectric.buildActivity(type, intent).setup().use { c ->
            scene()
            check(c.get())
        }
    }

    /** Lets a call answer and the page transition end. */
    private fun scene() {
        Host.settle(300)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800))
    }

    private fun Activity.tapText(text: String) {
        Host.tap(Host.viewsOf(window.decorView, TextView::class.java).first { it.text.toString() == text })
        scene()
    }

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    private fun confirmDialog() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        scene()
    }

    private fun lastToast() = ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.textView).text.toString()

    private fun signedIn() = !PreferenceUtil.getInstance(app).getPreference(AppLaunch.MEMBER_LOGIN).isNullOrEmpty()

    // A member who found the match here adds a photo from the gallery and the partner's
    // profile id, confirms; the profile is deleted with the story, the member is signed out,
    // asked to rate the app, then reaches the welcome screen.
    @Test
    fun deleteAccountWithASuccessStoryThenRateTheApp() = openDelete<AccountDeleteActivity>(null) { a ->
        a.tapText("I found a match")
        a.tapText("On Zalvara")
        a.tapText("Add photos")
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 1L)
        val gallery = shadowOf(a).nextStartedActivityForResult
        assertEquals(LocalGalleryActivity::class.java.name, gallery.intent.component!!.className)
        assertEquals(5, gallery.intent.getIntExtra("limit", 0))
        val photo = CommonPhotoUploadPojo(7, "us.jpg", "content://media/external/images/media/7")
        shadowOf(a).receiveResult(gallery.intent, Activity.RESULT_OK, Intent().putExtra("data", arrayListOf(photo)))
        scene()
        assertEquals(2, Host.assertShown(a.findViewById<RecyclerView>(R.id.recyclerview_photos)).adapter!!.itemCount)
        val partner = backend.state.profiles[0].id
        a.type(R.id.edtIdentity, partner)
        a.type(R.id.edtSummary, "We met here")
        a.tapText("Submit story and delete my profile")
        confirmDialog()
        val deletion = backend.state.deletion!!
        assertEquals(listOf("found_form_zalvara", partner, "We met here", "[\"us.jpg\"]"),
            listOf("reason", "partner_id", "summary", "photos").map { deletion.str(it) })
        assertFalse(signedIn())
        val rate = shadowOf(a).nextStartedActivityForResult
        assertEquals(RateusDialogActivity::class.java.name, rate.intent.component!!.className)
        shadowOf(a).receiveResult(rate.intent, Activity.RESULT_CANCELED, null)
        scene()
        assertEquals(AchievementSplashActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
    }

    // In the redesigned flow the member who found the match here deletes first, then sends
    // the story with the deletion's token; the sent mark shows and the app asks for a rating.
    @Test
    fun redesignedFlowDeletesThenTakesTheSuccessStory() = openDelete<AccountDeleteRedesignActivity>(ExperimentBucket.B) { a ->
        a.tapText("I found my match on Zalvara")
        confirmDialog()
        assertEquals("found_form_zalvara", backend.state.deletion.str("reason"))
        assertFalse(signedIn())
        val partner = backend.state.profiles[1].id
        a.type(R.id.edtIdentity, partner)
        a.tapText("Submit story")
        assertEquals(partner, backend.state.successStories.single().str("partner_id"))
        Host.assertShown(a.findViewById<View>(R.id.imageView_success_story_sent))
        val rate = shadowOf(a).nextStartedActivityForResult
        assertEquals(RateusDialogActivity::class.java.name, rate.intent.component!!.className)
        shadowOf(a).receiveResult(rate.intent, Activity.RESULT_OK, null)
        scene()
        assertEquals(AchievementSplashActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
    }

    // The hide page (mode_hide) hides the profile for the chosen two weeks and hands the
    // hidden status back; delete is not offered there.
    @Test
    fun hideMyProfileForTwoWeeks() = openDelete<AccountDeleteActivity>(null, "mode_hide") { a ->
        assertEquals("Hide my profile", a.findViewById<TextView>(R.id.txtTakingBreakTitle).text.toString())
        assertFalse(a.findViewById<View>(R.id.btnDeleteMyProfile).isShown)
        Host.tap(a.findViewById(R.id.radio2Week))
        Host.tap(a.findViewById(R.id.btnHideMyProfile))
        scene()
        assertEquals("2 weeks", backend.state.hiddenFor)
        assertEquals("2 weeks", PreferenceUtil.getInstance(app).getPreference("hidden_status"))
        assertEquals(Activity.RESULT_OK, shadowOf(a).resultCode)
        assertEquals("2 weeks", shadowOf(a).resultIntent.getBundleExtra("data")!!.getString("DAYS"))
        assertTrue(a.isFinishing)
    }

    // The deletion's and hide page's rules: hiding needs a duration and an unlisted reason needs the member's words;
    // neither reaches the server without them.
    @Test
    fun hidingNeedsADurationAndAnUnlistedReasonItsWords() = openDelete<AccountDeleteActivity>(null) { a ->
        a.tapText("I am taking a break")
        a.tapText("Hide my profile")
        assertEquals(DAYS_NEEDED, lastToast())
        a.tapText("Back")
        a.tapText("My reason is not listed")
        a.tapText("Delete my profile")
        confirmDialog()
        assertEquals(REMARKS_NEEDED, lastToast())
        assertTrue(backend.callsTo("/api/profiles/.*/(hide|delete)").isEmpty())
        assertTrue(signedIn())
    }

    // Error path: a deletion the server refuses (a stale session) shows its message; the
    // member stays signed in on the screen.
    @Test
    fun aRefusedDeletionShowsTheServersMessage() = openDelete<AccountDeleteActivity>(null) { a ->
        PreferenceUtil.getInstance(app).setPreference(AppLaunch.AUTOLOGIN_TOKEN, "stale-token")
        a.tapText("I found a match")
        a.tapText("Elsewhere")
        confirmDialog()
        assertEquals("Please log in again", lastToast())
        assertEquals(null, backend.state.deletion)
        assertFalse(a.isFinishing)
        assertEquals(null, shadowOf(a).nextStartedActivity)
    }

    // Instead of deleting, a member bothered by calls stops sales calls (DND).
    @Test
    fun tooManyCallsStopsSalesCalls() = openDelete<AccountDeleteActivity>(null) { a ->
        a.tapText("I am unhappy with my experience")
        a.tapText("I get too many calls")
        a.tapText("Stop sales calls")
        assertTrue(backend.state.salesCallsStopped)
        assertTrue(Host.textsOf(ShadowDialog.getLatestDialog().window!!.decorView).contains("Sales calls stopped"))
        assertEquals(null, backend.state.deletion)
    }

    // The redesigned flow's rules: the story needs the partner's profile id, and one that is no member's is refused
    // by the server with its message, the story left to correct.
    @Test
    fun redesignedStoryNeedsAKnownPartner() = openDelete<AccountDeleteRedesignActivity>(ExperimentBucket.B) { a ->
        a.tapText("I found my match on Zalvara")
        confirmDialog()
        a.tapText("Submit story")
        assertEquals(PARTNER_ID_NEEDED, a.findViewById<TextInputLayout>(R.id.txtInputEditIdentity).error.toString())
        a.type(R.id.edtIdentity, "ZLV9999")
        a.tapText("Submit story")
        assertEquals("No member has this profile ID", lastToast())
        assertTrue(backend.state.successStories.isEmpty())
        Host.assertShown(a.findViewById<View>(R.id.btnDeleteMyProfileSuccess))
    }
}
