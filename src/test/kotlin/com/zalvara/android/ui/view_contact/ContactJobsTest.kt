/*
 * Drives a member's contact and photo-request flows end to end under Robolectric, against a
 * backend started for each test. Each test sets the member's premium flag and the backend's state,
 * stores and opens a match's profile page, then starts a flow through the relationship presenter,
 * a contact dialog fragment or the profile-options view model. It then checks the dialogs on
 * screen, the intents started, the rows in Room and the calls the backend recorded. Answers that
 * arrive later are awaited by calling Host.settle up to ten times while the expected view is still
 * missing. Room is only touched from a worker thread through offMain.
 */
package com.zalvara.android.ui.view_contact

import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import app.chat.block.ProfileDetailIntentFactory
import app.chat.dialog.EventJourney
import app.chat.di.Injector
import app.chat.listener.ActionStateListener
import app.chat.listener.ShowEvriNor
import app.relationship.state.MemberConnectState
import app.relationship.state.RelationshipPresenter
import app.chat.listener.ProfileCardState
import app.chat.listener.ShowAddPhotoFirstState
import com.telishaadi.android.R
import com.zalvara.android.Host
import com.zalvara.android.data.db.RoomAppDatabase
import com.zalvara.android.data.preference.AppPreferenceHelper
import com.zalvara.android.model.relationship.MetaKey
import com.zalvara.android.ui.filtered_out_communication.FOCViewContactConnectUpdatedCommBottomSheet
import com.zalvara.android.ui.profile.detail.ProfileDetailActivity3
import com.zalvara.android.ui.profile.detail.data.GenderEnum
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import com.zalvara.android.ui.relationship.views.EvriNorType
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import standin.ContactState
import standin.albumOf
import standin.contacts
import standin.profile
import standin.profileOf

/**
 * The contact jobs: a match's contact details with call and WhatsApp, the newer view-contact
 * sheet and asking a match for a photo, each opened from a match's profile page.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
class ContactJobsTest {
    /**
     * JUnit 4 builds a new instance for each test method, so each test gets its own backend, and
     * stop() ends it after the test whether or not the test passed.
     */
    private val backend = Host.start()
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun stop() = backend.stop()

    @Test
    fun premiumMemberConfirmsSeesTheNumberAndDialsIt() {
        signIn(premium = true)
        // The status is set before profilePage, which copies the backend profile into Room, so the
        // stored profile carries it.
        backend.state.profile("ZLV2001")!!.contactStatus = "member_accepted"
        profilePage("ZLV2001").use { page ->
            relationshipView(page.get(), "ZLV2001").viewContact()
            Host.settle(500)
            // The confirmation is taken as the latest dialog shown; confirm accepts either the
            // platform or the appcompat AlertDialog.
            confirm(ShadowDialog.getLatestDialog())
            awaitNumber(page.get())

            // The cast throws if the fragment under this tag is of another class, such as the
            // newer sheet that the experiment in the next test selects.
            val dialog = (page.get().supportFragmentManager.findFragmentByTag("View Contact") as ViewContactDialogFragment).dialog!!
            assertEquals("+91 98480 22001", shownText(dialog, R.id.tv_mobile_number))
            Host.tap(dialog.findViewById(R.id.btn_call))
            // nextStartedActivity takes the next intent the shadow application recorded; if the
            // tap started nothing it is null and the next line throws.
            val dial = shadowOf(app).nextStartedActivity
            assertEquals(Intent.ACTION_DIAL, dial.action)
            // Uri.parse keeps the spaces, so the dialled number must match the shown one character
            // for character.
            assertEquals(Uri.parse("tel:+91 98480 22001"), dial.data)
            // Exactly one lookup on this contact path: a repeated lookup fails this as surely as a
            // missing one.
            assertEquals(1, backend.callsTo("/api/profiles/ZLV1001/contact/ZLV2001").size)
        }
    }

    @Test
    fun newSheetOpensWhatsAppWithTheNumber() {
        signIn(premium = true)
        // The experiment value is set before the app's launch job runs, and the assertion requires
        // that job to report success.
        backend.state.experiments["CA000252"] = "B"
        assertTrue(Injector.getInjector().appLaunch().run())
        // Registering the package makes the shadow package manager list it; the intent checked
        // below must name this package.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.whatsapp" })
        profilePage("ZLV2001").use { page ->
            relationshipView(page.get(), "ZLV2001").viewContact()
            Host.settle(500)
            // With this setup the confirmation is a DialogFragment tagged "View Contact New", and
            // the details later appear in ViewContactDialogFragment2 under "View Contact".
            val confirmation = page.get().supportFragmentManager.findFragmentByTag("View Contact New") as DialogFragment
            confirm(confirmation.dialog!!)
            awaitNumber(page.get())

            val sheet = page.get().supportFragmentManager.findFragmentByTag("View Contact") as ViewContactDialogFragment2
            val dialog = sheet.dialog!!
            // The three views are read in this order, and shownText also asserts that each one is
            // on screen.
            assertEquals(listOf("Arjun", "+91 98480 22001", "Contacts Viewed 1"),
                listOf(R.id.profile_name, R.id.tv_mobile_number, R.id.contact_count).map { shownText(dialog, it) })
            Host.tap(dialog.findViewById(R.id.btn_whatsapp))
            val whatsapp = shadowOf(app).nextStartedActivity
            assertEquals("com.whatsapp", whatsapp.`package`)
            assertEquals("api.whatsapp.com", whatsapp.data!!.host)
            assertEquals("+91 98480 22001", whatsapp.data!!.getQueryParameter("phone"))
            // Only the start of the prefilled message is checked, so later wording may change
            // freely.
            assertTrue(whatsapp.data!!.getQueryParameter("text")!!.startsWith("Hi Arjun, I saw your profile"))
        }
    }

    @Test
    fun photoRequestIsShownAsSentAndReachesTheStandIn() {
        signIn(premium = false, ownPhoto = true)
        // cards is called again after each step, so it returns the cards as they are after the tap
        // and the settle.
        Host.openList("near_me") { _, cards ->
            Host.tap(cards().getValue("ZLV2004").binding.photoRequestContainer.findViewById(R.id.btn_add_photo))
            Host.settle()

            // The status is read from Room's photo table, where the tap must have recorded it.
            assertEquals("photo_request_sent", photoStatus("ZLV2004"))
            // single() fails unless exactly one request was posted; the request fields sit under
            // the body's "data" object.
            val request = backend.callsTo("/api/profiles/ZLV1001/requests").single().body!!.asJsonObject.getAsJsonObject("data")
            assertEquals("photo", request["type"].asString)
            assertEquals("ZLV2004", request["profileid"].asString)
            val layer = cards().getValue("ZLV2004").binding.photoRequestContainer
            // assertShown returns the layer it checked, so the text search runs over the layer
            // itself.
            assertTrue(Host.textsOf(Host.assertShown(layer)).contains("You sent him a photo request"))
        }
    }

    @Test
    fun freeMemberGetsThePremiumPitchOrAHiddenNumber() {
        signIn(premium = false)
        backend.state.profile("ZLV2001")!!.contactStatus = "member_accepted"
        profilePage("ZLV2001").use { page ->
            val pitches = mutableListOf<ProfileCardState>()
            relationshipView(page.get(), "ZLV2001", pitches).viewContact()
            Host.settle(500)
            // Exactly one pitch is expected: the old premium pitch type set in relationshipView,
            // together with the source string the presenter attaches.
            assertEquals(listOf(ShowEvriNor(EvriNorType.PREMIUM_PITCH_OLD, "app_premiumcta_viewcontact")), pitches)
            // No contact lookup for any profile may be made when the pitch is shown instead.
            assertTrue(backend.callsTo("/api/profiles/ZLV1001/contact/.*").isEmpty())

            // a free member who reaches the details (an accepted match, WhatsApp bucket B) gets no number
            val dialog = showViewContact(page.get(), "ZLV2001", premium = false)
            val texts = Host.textsOf(dialog.window!!.decorView)
            // The list of texts is the failure message, so a failing run shows everything the
            // dialog displayed.
            assertFalse(texts.toString(), texts.contains("+91 98480 22001"))
            assertEquals(app.getString(R.string.dialog_phone_number_hidden), shownText(dialog, R.id.tv_mobile_number))
            // With the number hidden, the call button must also be disabled.
            assertFalse(dialog.findViewById<View>(R.id.btn_call).isEnabled)
        }
    }

    @Test
    fun unverifiedContactOffersAVerificationRequest() {
        signIn(premium = true)
        backend.state.experiments["CA000542"] = "B"
        assertTrue(Injector.getInjector().appLaunch().run())
        backend.state.profile("ZLV2002")!!.phone = ""
        profilePage("ZLV2002").use { page ->
            showViewContact(page.get(), "ZLV2002", premium = true)

            // The refusal is the latest dialog, shown over the details fragment's own dialog.
            val refusal = ShadowDialog.getLatestDialog() as AlertDialog
            assertTrue(shadowOf(refusal).message.toString().startsWith("This member's contact details are not verified yet"))
            // Accepting the refusal dialog is what sends the verification request checked below.
            Host.tap(refusal.getButton(AlertDialog.BUTTON_POSITIVE))
            Host.settle(500)
            val request = backend.callsTo("/api/profiles/ZLV1001/requests").single().body!!.asJsonObject.getAsJsonObject("data")
            // Both fields are compared as one pair, so a single assertion reports either mismatch.
            assertEquals("contact" to "ZLV2002", request["type"].asString to request["profileid"].asString)
        }
    }

    @Test
    fun numberVisibleOnAcceptCanBeTextedWithoutShowingIt() {
        signIn(premium = true)
        backend.state.experiments["CA000542"] = "B"
        assertTrue(Injector.getInjector().appLaunch().run())
        // Adding the profile id to this backend set makes the backend treat the number as visible
        // only on acceptance.
        backend.state.contacts.visibleOnAccept += "ZLV2005"
        profilePage("ZLV2005").use { page ->
            val dialog = showViewContact(page.get(), "ZLV2005", premium = true)
            assertEquals(app.getString(R.string.visible_on_acceptance), shownText(dialog, R.id.tv_mobile_number))
            // The number must not appear in any text of the dialog, not only in the number line.
            assertFalse(Host.textsOf(dialog.window!!.decorView).contains("+91 98480 22005"))

            Host.tap(dialog.findViewById(R.id.btn_text_message))
            Host.settle(200)
            // Tapping the text-message button opens an input dialog, which is now the latest one.
            val input = ShadowDialog.getLatestDialog() as AlertDialog
            // firstEditText finds the input field inside the dialog's view tree.
            firstEditText(input.window!!.decorView).setText("Hello Vikram, shall we talk?")
            Host.tap(input.getButton(AlertDialog.BUTTON_POSITIVE))
            Host.settle(500)
            // The backend must hold this one message and nothing else.
            assertEquals(listOf(ContactState.Sms("ZLV2005", "Hello Vikram, shall we talk?")), backend.state.contacts.sms)
        }
    }

    @Test
    fun filteredMatchWhoseContactIsRefusedGetsTheConnectSheet() {
        signIn(premium = true)
        backend.state.experiments["CA000252"] = "B"
        assertTrue(Injector.getInjector().appLaunch().run())
        backend.state.profile("ZLV2003")!!.apply { contactStatus = "member_filtered"; phone = "" }
        profilePage("ZLV2003").use { page ->
            relationshipView(page.get(), "ZLV2003").viewContact()
            Host.settle(500)
            confirm((page.get().supportFragmentManager.findFragmentByTag("View Contact New") as DialogFragment).dialog!!)
            // the sheet follows the stand-in's refusal
            repeat(10) { if (page.get().supportFragmentManager.fragments.none { it is FOCViewContactConnectUpdatedCommBottomSheet }) Host.settle(1000) }

            // The fragments are read after the wait; if the connect sheet never appeared, single()
            // below fails.
            val fragments = page.get().supportFragmentManager.fragments
            // A refusal must leave no details sheet behind.
            assertTrue(fragments.none { it is ViewContactDialogFragment2 })
            val sheet = fragments.filterIsInstance<FOCViewContactConnectUpdatedCommBottomSheet>().single()
            val root = sheet.dialog!!.window!!.decorView
            assertTrue(Host.textsOf(root).contains("Contact details not available"))
            // Exactly one button reads "Connect", and it must be on screen.
            Host.assertShown(Host.viewsOf(root, Button::class.java).single { it.text == "Connect" })
            // no contact was seen, so nothing is sent until the member taps Connect
            Host.settle(1000)
            // A further second of settling guards against an action sent late.
            assertTrue(backend.callsTo("/api/profiles/.*/actions").isEmpty())
        }
    }

    @Test
    fun photoRequestNeedsAPhotoOfYourOwnAndIsRolledBackWhenRefused() {
        // without a photo of her own the member is sent to add one, and nothing is asked
        signIn(premium = false)
        // This first half runs with no own photo: signIn was called without ownPhoto.
        profilePage("ZLV2004").use { page ->
            val states = requestPhoto(page.get(), "ZLV2004")
            // Exactly one add-photo state must be handed to the card, and its data must carry
            // exactly these two keys.
            val addPhoto = states.filterIsInstance<ShowAddPhotoFirstState>().single()
            assertEquals(setOf("evt_ref", "evt_loc"), addPhoto.data.keys)
            assertTrue(backend.callsTo("/api/profiles/ZLV1001/requests").isEmpty())
        }
        // the stand-in has no photo of hers either: the request is refused and the status restored
        signIn(premium = false, ownPhoto = true)
        // Clearing the signed-in member's album after signIn removes the photo just added on the
        // backend, while the app's stored image path stays.
        backend.albumOf(backend.state.member.memberlogin).clear()
        profilePage("ZLV2008").use { page ->
            requestPhoto(page.get(), "ZLV2008")
            assertEquals(1, backend.callsTo("/api/profiles/ZLV1001/requests").size)
            // The status goes back to "photo_request", not the "photo_request_sent" a successful
            // request leaves.
            assertEquals("photo_request", photoStatus("ZLV2008"))
        }
    }

    /** Signs the stand-in's member in; [ownPhoto] gives her a photo in the app and on the stand-in. */
    private fun signIn(premium: Boolean, ownPhoto: Boolean = false) {
        // The premium flag is written to the backend state before Host.signIn runs.
        backend.state.member.premium = premium
        Host.signIn(backend)
        if (ownPhoto) {
            // The app's stored member info gets an image path under the backend's photo folder.
            val prefs = AppPreferenceHelper.getInstance(app)
            prefs.memberInfo = prefs.memberInfo.copy(imagePath = "${backend.url}photos/own.png")
            // The album entry's domain and file fields name the same file as the image path above.
            backend.albumOf(backend.state.member.memberlogin) += mapOf("domain_name" to "${backend.url}photos/", "large" to "own.png", "status" to "A")
        }
    }

    /** The profile page of [profileId] as a list opens it; the profile is stored as the list stored it. */
    private fun profilePage(profileId: String): ActivityController<ProfileDetailActivity3> {
        // The non-null assertion throws if the backend has no profile with this id.
        val profile = backend.profileOf(backend.state.profile(profileId)!!)
        // The profile is inserted before the page opens, so the page finds it in Room.
        offMain { RoomAppDatabase.getDatabase(app).profileDao().insert(profile) }
        val intent = ProfileDetailIntentFactory(app).createIntent()
            .putExtra("profile_id", profileId).putExtra("profile_type", "matches")
        // setup() moves the activity through creation to resumed; callers wrap the controller in
        // use so it is closed when their block ends.
        return Robolectric.buildActivity(ProfileDetailActivity3::class.java, intent).setup()
    }

    /**
     * The relationship CTA view of [profileId]'s page, standing in for the page's
     * RelationshipViewManager (its scenes aside); [pitches] gets what it hands the page.
     */
    private fun relationshipView(activity: AppCompatActivity, profileId: String, pitches: MutableList<ProfileCardState> = mutableListOf()): RelationshipPresenter {
        val presenter = Injector.getInjector().relationshipPresenter()
        val page = object : ActionStateListener<ProfileCardState> {
            // Returns the result of the list's add, so every state is recorded and accepted.
            override fun onActionStateReceived(obj: ProfileCardState): Boolean = pitches.add(obj)
        }
        // The view is built with the presenter and the page listener and is not stored.
        object : BaseRelationshipView(activity, presenter, GenderEnum.FEMALE, page) {
            /**
             * The pitch type is set in init, and the free-member test expects exactly this type.
             */
            init { evriNorType = EvriNorType.PREMIUM_PITCH_OLD }
            override fun onStateChanged(state: MemberConnectState?) {}
        }
        // The profile is set only after the view is built.
        presenter.setProfile(profileId, MetaKey(EventJourney()))
        return presenter
    }

    /** Answers "Yes" to a confirmation. */
    private fun confirm(dialog: Dialog) {
        // The platform AlertDialog is tried first and the appcompat one second; any other dialog
        // makes the cast throw. Both take the positive-button constant from DialogInterface.
        val yes = (dialog as? AlertDialog)?.getButton(AlertDialog.BUTTON_POSITIVE)
            ?: (dialog as androidx.appcompat.app.AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE)
        Host.tap(yes)
    }

    /** The text of the view [id] of [dialog], which must be on the screen. */
    private fun shownText(dialog: Dialog, id: Int): String = Host.assertShown(dialog.findViewById<TextView>(id)).text.toString()

    /** Opens the contact details of [profileId] as BaseRelationshipView does after the member confirms. */
    private fun showViewContact(activity: AppCompatActivity, profileId: String, premium: Boolean): Dialog {
        // The premium flag decides what the details show, as the free-member test checks.
        val fragment = ViewContactDialogFragment.newInstance(profileId, MetaKey(EventJourney(), profileId = profileId), false, premium)
        fragment.show(activity.supportFragmentManager, "View Contact")
        // After this settle, up to ten one-second settles follow while no number is shown and no
        // other dialog has appeared over the fragment's.
        Host.settle()
        // the details (or a refusal's dialog over them) follow the stand-in's answer
        repeat(10) { if (numberOf(fragment.dialog) == null && ShadowDialog.getLatestDialog() === fragment.dialog) Host.settle(1000) }
        // The non-null assertion throws if the fragment's dialog was dismissed during the wait.
        return fragment.dialog!!
    }

    /** The number line of a contact [dialog] once its details have come (it shows a loader before). */
    private fun numberOf(dialog: Dialog?): CharSequence? = dialog?.findViewById<TextView>(R.id.tv_mobile_number)?.text?.takeIf { it.isNotEmpty() }

    /** Waits until the contact sheet [activity] shows has its details from the stand-in. */
    private fun awaitNumber(activity: AppCompatActivity) =
        repeat(10) { if (numberOf((activity.supportFragmentManager.findFragmentByTag("View Contact") as? DialogFragment)?.dialog) == null) Host.settle(1000) }

    /** Taps the photo-request layer of [profileId]'s card; returns the states the card was given. */
    private fun requestPhoto(activity: AppCompatActivity, profileId: String): List<ProfileCardState> {
        // A view model is taken from the injector for each call.
        val card = Injector.getInjector().profileOptionsViewModel()
        val states = mutableListOf<ProfileCardState>()
        // The event journey is set before the profile and the action, so both are tagged with it.
        card.setEventJourney(EventJourney(eventName = "profile_page", section = "photo_request"))
        card.setProfile(backend.profileOf(backend.state.profile(profileId)!!))
        // the card watches both while it is shown
        card.photoState.observe(activity) {}
        // Only non-null states are kept. The returned list is the one this observer fills, so
        // states that arrive later still land in it while the activity is alive.
        card.getState().observe(activity) { it?.let { state -> states += state } }
        // The action name selects the photo-request path of the card.
        card.handleActionType("requestPhoto")
        Host.settle()
        return states
    }

    /**
     * Room may hold no status for this profile, so the result is nullable.
     */
    private fun photoStatus(profileId: String): String? = offMain { RoomAppDatabase.getDatabase(app).profilePhotoDao().getStatus(profileId) }

    /**
     * Searches depth-first for the first EditText. runCatching turns a subtree with no EditText
     * into null so the search moves on. At the top level it throws when no EditText exists, or
     * when the view is neither an EditText nor a ViewGroup.
     */
    private fun firstEditText(view: View): EditText = view as? EditText
        ?: (0 until (view as ViewGroup).childCount).firstNotNullOf { i -> view.getChildAt(i).let { if (it is ViewGroup || it is EditText) runCatching { firstEditText(it) }.getOrNull() else null } }

    /** Room refuses the main thread. */
    private fun <T> offMain(work: () -> T): T {
        // The result is held in a Result so that success and failure both travel back from the
        // worker thread.
        var result: Result<T>? = null
        // join waits for the thread and makes its write to result visible here.
        Thread { result = runCatching(work) }.apply { start() }.join()
        // After join, result is always set; getOrThrow rethrows the worker's exception on the
        // caller's thread.
        return result!!.getOrThrow()
    }
}
