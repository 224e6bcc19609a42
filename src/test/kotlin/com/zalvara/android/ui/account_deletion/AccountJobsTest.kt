package com.zalvara.android.ui.account_deletion

import android.app.Activity
import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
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

    // F13: a new email is checked by the server, then confirmed with the password; the app keeps it.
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

    // F13: from the password step the member asks for a reset link, sent to the current email.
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

    // F13 rules: a malformed address never reaches the server; another member's address and a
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

    // F11: Unhide makes the profile visible on the server, clears the kept hidden status and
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

    // F11: a refusal (the profile is not hidden on the server) shows its message and keeps the screen.
    @Test
    fun unhideRefusedShowsTheServersMessage() = openHiddenProfile { activity ->
        Host.tap(activity.unhideButton())
        Host.settle()
        Host.assertShown(Host.viewsOf(activity.window.decorView, TextView::class.java).first { it.text == "Your profile is not hidden" })
        assertFalse(activity.isFinishing)
        assertEquals("1 week", PreferenceUtil.getInstance(app).getPreference("hidden_status"))
    }

    /** The device's photos as the media store lists them: id, name, album, newest first by id. */
    class FakeMediaStore : ContentProvider() {
        private val rows = listOf(Triple(3L, "c.jpg", "Camera"), Triple(2L, "b.jpg", "Camera"), Triple(1L, "a.jpg", "Camera"), Triple(4L, "d.jpg", "Downloads"))
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sortOrder: String?): Cursor =
            MatrixCursor(projection).apply {
                rows.filter { args == null || it.third == args[0] }.sortedByDescending { it.first }.forEach { addRow(arrayOf(it.first, it.second, it.third)) }
            }
        override fun onCreate() = true
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    // F10: the gallery lists the device's albums; in one, the member picks up to the limit and
    // Done hands the picked photos back.
    @Test
    fun galleryPicksPhotosUpToTheLimit() {
        Robolectric.setupContentProvider(FakeMediaStore::class.java, "media")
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
}
