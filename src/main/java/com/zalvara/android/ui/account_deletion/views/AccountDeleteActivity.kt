/*
 * Drives a multi-screen account deletion and profile hiding flow. A view model emits screen
 * states, and the observer in onCreate swaps the shared root between layout scenes through a
 * transition manager, then wires each scene's buttons back to the view model as actions. The
 * activity is also the view model's router, so the view model calls back into it to show
 * confirmation dialogs, toasts and field errors, or to open the gallery, the dialer or other
 * screens. Photos arrive from the local gallery or the camera helper through onActivityResult and
 * are handed to the view model, which then re-emits a photos state. Injection must run before the
 * view model is first read, and the binding must exist before any scene is created.
 */
package com.zalvara.android.ui.account_deletion.views

import accountdelete.AccountDeleteRouter
import accountdelete.AccountDeleteViewModel
import accountdelete.CallUsState
import accountdelete.ClosedState
import accountdelete.ContactDetailsState
import accountdelete.DndState
import accountdelete.EditProfileState
import accountdelete.ExitState
import accountdelete.FinishState
import accountdelete.FoundAMatchState
import accountdelete.HideProfileState
import accountdelete.MatchSourceState
import accountdelete.PartnerPreferenceState
import accountdelete.PhotosState
import accountdelete.RateUsState
import accountdelete.RemarksState
import accountdelete.SplashState
import accountdelete.TrackableView
import accountdelete.UnsatisfactoryState
import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.Group
import androidx.core.text.HtmlCompat
import androidx.core.text.HtmlCompat.FROM_HTML_MODE_LEGACY
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.ChangeBounds
import androidx.transition.Scene
import androidx.transition.TransitionManager
import com.google.android.material.textfield.TextInputLayout
import com.zalvara.android.data.parcelable_object.CommonPhotoUploadPojo
import com.zalvara.android.ui.account_deletion.gallery.LocalGalleryActivity
import com.zalvara.android.ui.account_deletion.logic.AccountDeleteActions
import com.zalvara.android.ui.account_deletion.logic.AccountDeleteActions.*
import com.zalvara.android.ui.account_deletion.logic.FieldEnum
import com.zalvara.android.ui.achivement_splash.AchievementSplashActivity
import com.zalvara.android.ui.rate_us.RateUsLaunchedVia
import com.zalvara.android.ui.rate_us.RateusDialogActivity
import com.zalvara.android.utils.constants.AppConstants
import com.zalvara.android.utils.photohelper.CameraIntentHelper
import com.zalvara.android.utils.photohelper.CameraIntentHelperCallback
import com.telishaadi.android.R
import app.ui.common.PhotoListAdapter
import app.ui.common.openPartnerPreferences
import app.ui.common.startNumberVerification
import databinding.AccountDeleteBinding
import app.chat.di.Injector
import executors.AppExecutors
import permission.PermissionHelper
import transition.addTransition
import java.util.Calendar
import java.util.Date
import javax.inject.Inject

/**
 * Renders each state the view model emits and implements the router callbacks the view model uses
 * for side effects that need an activity.
 */
class AccountDeleteActivity : AppCompatActivity(), AccountDeleteRouter {

    /**
     * Supplied by the injector in onCreate; the lazy view model below reads it, so the view model
     * must not be touched before injection.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Resolved through ViewModelProvider, so the same instance is kept across configuration
     * changes of this activity.
     */
    val viewModel: AccountDeleteViewModel by lazy { ViewModelProvider(this, viewModelFactory)[AccountDeleteViewModel::class.java] }

    @Inject
    lateinit var appExecutors: AppExecutors

    /**
     * Looked up on first use; hideKeyboard needs it on every state change.
     */
    val inputMethodManager: InputMethodManager by lazy { getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager }

    /**
     * Every scene is built lazily from the binding root, so all scenes share one scene root and
     * only one is on screen at a time. Their first access must come after onCreate has set the
     * binding.
     */
    val homeScene: Scene by lazy { createScene(R.layout.account_delete_home_screen) }
    val foundAMatchScene: Scene by lazy { createScene(R.layout.account_delete_found_a_match_screen) }
    val takingBreakScene: Scene by lazy { createScene(R.layout.account_delete_taking_break) }
    val unsatisfactoryScene: Scene by lazy { createScene(R.layout.account_delete_unsatisfactory_experience_screen) }
    /**
     * Used for the remarks screen reached from the home screen; getRemarksText reads its field
     * while the state is RemarksState.
     */
    val reasonNotMentionedScene: Scene by lazy { createScene(R.layout.account_delete_reason_not_mentioned_screen) }

    //Found a match
    val foundOnAppScene: Scene by lazy { createScene(R.layout.account_delete_found_from_zalvara) }

    //Unsatisfactory experience
    val unhappyWithMatchesScene: Scene by lazy { createScene(R.layout.account_delete_unhappy_with_matches) }
    /**
     * Shown for ContactDetailsState, after the user picks the misuse reason on the unsatisfactory
     * screen.
     */
    val misuseScene: Scene by lazy { createScene(R.layout.account_delete_misuse_screen) }
    val tooManyCallsScene: Scene by lazy { createScene(R.layout.account_delete_too_many_calls_screen) }
    val unableToEditProfileScene: Scene by lazy { createScene(R.layout.account_delete_unable_to_edit_profile_screen) }
    /**
     * Inflates the same layout as reasonNotMentionedScene but is a separate Scene. That gives it
     * its own transition from the unsatisfactory screen, and getRemarksText reads this one while
     * the state is EditProfileState.
     */
    val reasonNotMentionedAltScene: Scene by lazy { createScene(R.layout.account_delete_reason_not_mentioned_screen) }

    //Photos section
    val photosAdapter: PhotoListAdapter by lazy {

        // The adapter's add tile opens the same camera or gallery chooser as the add button, and
        // removing a photo is reported to the view model, which owns the photo list.
        object : PhotoListAdapter() {
            override fun onAddPhotoClick() {
                showPhotoPickerDialog()
            }

            override fun onPhotoRemove(commonPhotoUploadPojo: CommonPhotoUploadPojo) {
                viewModel.onPhotoRemove(commonPhotoUploadPojo)
            }
        }
    }
    /**
     * Stays null until onPermissionsNeeded creates it, so permission results that arrive earlier
     * are not forwarded.
     */
    private var permissionHelper: PermissionHelper? = null

    lateinit var transitionManager: TransitionManager

    /**
     * Set on each emission from the state that was showing before it. ExitState uses it to decide
     * whether to navigate home as well.
     */
    private var shouldReturnHome = false
    /**
     * The last state received. getRemarksText uses it to pick which scene's remarks field to read.
     */
    private var viewState: TrackableView? = null

    /**
     * True when the launching intent carries mode "mode_hide". It is passed to observeState and
     * changes the title on the taking-a-break screen.
     */
    private var hideMode: Boolean = false
    /**
     * Request code for the local gallery. onActivityResult uses it to tell gallery results apart
     * from rate-us and camera results.
     */
    private val PHOTO_REQUEST_CODE = 1231

    /**
     * Of the camera callbacks, only a found photo URI is acted on. It is wrapped as a single
     * upload item with id 0 and a time-based file name and passed to the view model like a gallery
     * pick.
     */
    val cameraIntentHelper: CameraIntentHelper by lazy {
        CameraIntentHelper(this, object : CameraIntentHelperCallback {
            override fun onPhotoUriNotFound() {  }
            override fun onSdCardNotMounted() {  }
            override fun onCanceled() {  }
            override fun onCouldNotTakePhoto() {  }
            override fun onPhotoUriFound(date: Date?, degree: Int, uri: Uri?) {
                uri?.let {
                    viewModel.onPhotosSelected(listOf(CommonPhotoUploadPojo(0, createPhotoFileName(), it.toString())))
                }
            }
            override fun logException(e: Exception?) {  }
            override fun deletePhotoWithUri(uri: Uri?) {  }
        })
    }
    /**
     * Null until onCreate inflates it. createScene casts its root, so no scene may be built before
     * then.
     */
    var binding: AccountDeleteBinding? = null
        private set

    private fun createScene(layoutId: Int): Scene {
        // Scene.getSceneForLayout keys scenes by root and layout id, so both remarks scenes share
        // one layout on the same root.
        return Scene.getSceneForLayout(binding?.root as ViewGroup, layoutId, this)
    }

    /**
     * Item positions map to actions: 0 (Camera) sends ADD_PHOTOS_CAMERA and 1 (Gallery) sends
     * ADD_PHOTOS. The view model then decides whether to ask for permissions or open the gallery.
     */
    private fun showPhotoPickerDialog() {

        val builder = AlertDialog.Builder(this, R.style.Theme_Zalvara_AlertDialogBox)

        val photoModes = arrayOf<CharSequence>("Camera", "Gallery")

        builder.setTitle("Choose from")
        builder.setItems(photoModes) { dialog, item ->
            when (item) {
                0 -> viewModel.onAction(AccountDeleteActions.ADD_PHOTOS_CAMERA)
                1 -> viewModel.onAction(AccountDeleteActions.ADD_PHOTOS)
            }
        }
        builder.create().show()
    }

    private fun requestCameraPermissions() {
        // Asks for storage and camera access under request code 762. The helper's grant callback
        // then starts the camera intent.
        permissionHelper?.request(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA), 762)
    }

    /**
     * Turns a tap on the view with this id inside the given scene root into an action for the view
     * model. The view model emits the next state or calls back a router method.
     */
    private fun setActionClick(view: View, id: Int, action: AccountDeleteActions) {

        view.findViewById<View>(id).setOnClickListener {
            viewModel.onAction(action)
        }
    }

    /**
     * Back buttons inside scenes send the same NAVIGATE_BACK action as the system back key, so the
     * view model decides the previous screen.
     */
    private fun setBackClick(view: View, id: Int) {

        view.findViewById<View>(id).setOnClickListener {
            viewModel.onAction(AccountDeleteActions.NAVIGATE_BACK)
        }
    }

    private fun setActionClickWithNav(view: View, id: Int, action: AccountDeleteActions) {

        view.findViewById<View>(id).setOnClickListener {

            viewModel.onAction(action)
        }
    }

    /**
     * Binds the photos screen from a PhotosState: panel visibility, the photo strip, the edit
     * toggle, the summary and partner-id fields, and the disclaimer. It runs again on every
     * PhotosState emission, so each step resets the views to match the state.
     */
    private fun bindPhotoSection(photoState: PhotosState, sceneRoot: ViewGroup) {

        // Add photos
        sceneRoot.findViewById<Button>(R.id.btnAddPhotos).apply {
            setOnClickListener { showPhotoPickerDialog() }
        }

        // These ConstraintLayout groups switch visibility for sets of views together; the ids they
        // reference come from the layout.
        val submittingStoryCanHideGp = sceneRoot.findViewById<Group>(R.id.group_submitting_story_can_hide)
        val submittingStoryGp = sceneRoot.findViewById<Group>(R.id.group_submitting_story)
        val submittingStoryCanBeDisabledGp = sceneRoot.findViewById<Group>(R.id.group_submitting_story_can_be_disabled)
        val noPhotosAddedPanelGp = sceneRoot.findViewById<Group>(R.id.group_no_photos_added)
        val photosAddedPanelGp = sceneRoot.findViewById<Group>(R.id.group_photos_added)

        // Edit
        val editCheckBox = sceneRoot.findViewById<CheckBox>(R.id.btnEditPhotos)

        // Show/hide submitting story panel based on flag
        if (photoState.isSubmittingStory) {
            // While a story is being submitted, the submitting panel shows, the hideable panel
            // goes invisible and the disableable controls are turned off. The else branch reverses
            // all three.
            submittingStoryGp.visibility = View.VISIBLE
            submittingStoryCanHideGp.visibility = View.INVISIBLE
            submittingStoryCanBeDisabledGp.isEnabled = false
            // Besides the Group itself, each view the group references is looked up by id and
            // disabled one by one.
            submittingStoryCanBeDisabledGp.referencedIds.forEach { id -> sceneRoot.findViewById<View>(id)?.isEnabled = false }
        } else {
            submittingStoryGp.visibility = View.INVISIBLE
            submittingStoryCanHideGp.visibility = View.VISIBLE
            submittingStoryCanBeDisabledGp.isEnabled = true
            submittingStoryCanBeDisabledGp.referencedIds.forEach { id -> sceneRoot.findViewById<View>(id)?.isEnabled = true }
        }

        // Show/hide photos added panel based on flag
        if (photoState.hasPhotos) { // False is no photos
            noPhotosAddedPanelGp.visibility = View.GONE
            photosAddedPanelGp.visibility = View.VISIBLE

            val rv = sceneRoot.findViewById<RecyclerView>(R.id.recyclerview_photos)
            with(rv) {
                // A new horizontal layout manager is set on every bind, but the adapter is
                // attached only once, so the same photosAdapter instance stays bound to the list.
                layoutManager = LinearLayoutManager(this@AccountDeleteActivity).apply {
                    orientation = LinearLayoutManager.HORIZONTAL
                }
                if (adapter == null) {
                    adapter = photosAdapter
                }
            }

            // Label before the listener is attached, matching whatever checked state the box had
            // from an earlier bind.
            editCheckBox.text = if (editCheckBox.isChecked) "Done" else "Edit"
            photosAdapter.setPhotos(photoState.photos)

            // Edit Photos
            editCheckBox.setOnCheckedChangeListener { _, checked ->
                photosAdapter.setEditMode(checked)
                editCheckBox.text = if (checked) "Done" else "Edit"
            }
            // Unchecking after the listener is attached makes a checked box fire the listener,
            // which turns edit mode off and resets the label to "Edit". The next line covers a box
            // that was already unchecked, where no change event fires.
            editCheckBox.isChecked = false
            photosAdapter.setEditMode(false)
        } else {
            noPhotosAddedPanelGp.visibility = View.VISIBLE
            photosAddedPanelGp.visibility = View.GONE
        }

        // Edit summary
        sceneRoot.findViewById<EditText>(R.id.edtSummary).apply {
            // The stored summary is set before this bind's watcher is added, so filling the field
            // is not echoed back to the view model as an edit.
            setText(photoState.summary)
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Each keystroke sends the whole current text, not a delta, to the view model
                    // under TXT_SUMMARY.
                    viewModel.onFieldChanged(FieldEnum.TXT_SUMMARY, s.toString())
                }
            })
        }

        // Edit ID
        sceneRoot.findViewById<EditText>(R.id.edtIdentity).apply {
            setText(photoState.partnerId)

            // The Done key hides the keyboard and consumes the event. Any other editor action
            // returns false and is left to the default handling.
            setOnEditorActionListener { _, actionId, keyEvent ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    hideKeyboard()
                    true
                } else false
            }
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Like the summary field, the full partner-id text is pushed on every change.
                    // Errors for this field come back through onFieldError.
                    viewModel.onFieldChanged(FieldEnum.TXT_PARTNER_ID, s.toString())
                }
            })
        }

        // Disclaimer
        sceneRoot.findViewById<TextView>(R.id.txtTerms).apply {
            // The disclaimer string resource holds HTML, so it is parsed in legacy mode to keep
            // its markup. A tap on the text opens the terms page in a browser.
            text = HtmlCompat.fromHtml(getString(R.string.account_delete_disclaimer), FROM_HTML_MODE_LEGACY)
            setOnClickListener {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.app.example/popup/success-story-tnc")))
            }
        }

        // On old API levels the edit checkbox is added to or removed from the group by hand
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            if (photoState.hasPhotos) {
                submittingStoryCanBeDisabledGp.addView(editCheckBox)
                editCheckBox.visibility = View.VISIBLE
            } else {
                submittingStoryCanBeDisabledGp.removeView(editCheckBox)
                editCheckBox.visibility = View.GONE
            }
        }
    }

    /**
     * Shared by both remarks scenes. A tap on the remarks field scrolls the page's scroll view to
     * the bottom.
     */
    private fun bindRemarksField(sceneRoot: ViewGroup) {
        // Scroll the screen to the bottom when the remarks field is tapped
        sceneRoot.findViewById<EditText>(R.id.edtRemarks).apply {
            setOnClickListener {
                val scrollView = this@AccountDeleteActivity.findViewById<ScrollView>(R.id.reasonNotMentionedScene)
                // The scroll is posted to the view's queue, so it runs after the current event and
                // layout work instead of inside the click.
                scrollView.post { scrollView.fullScroll(ScrollView.FOCUS_DOWN) }
            }
        }
    }

    /**
     * Runs from the delete-profile dialog's positive button and sends the remarks text, when one
     * applies, together with the story.
     */
    private fun submitStory() {
        viewModel.submitStory(getRemarksText())
    }

    /**
     * Returns an empty string unless the view model says remarks are required. It then reads
     * edtRemarks from the scene that matches viewState, and any other state gives "".
     */
    private fun getRemarksText(): String {
        return if (viewModel.isRemarksRequired()) {

            when (viewState) {
                RemarksState -> {
                    (reasonNotMentionedScene.sceneRoot.findViewById<EditText>(R.id.edtRemarks)).text.toString()
                }
                EditProfileState -> {
                    (reasonNotMentionedAltScene.sceneRoot.findViewById<EditText>(R.id.edtRemarks)).text.toString()
                }
                else -> ""
            }
        } else ""
    }

    /**
     * Joins the prefix, a space and the current epoch milliseconds. With the default empty prefix
     * at 5000 ms this gives " 5000.jpg".
     */
    fun createPhotoFileName(prefex: String = ""): String {
        val c = Calendar.getInstance()
        return prefex + " " + c.timeInMillis + ".jpg"
    }

    /**
     * Uses the window token of the content root view and then clears focus, so no field keeps the
     * cursor after a screen change.
     */
    private fun hideKeyboard() {
        val view = findViewById<View>(android.R.id.content).rootView
        if (inputMethodManager.isActive) {
            inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
        }
        view.clearFocus()
    }

    /**
     * Order matters here: the binding is inflated before scenes can exist, injection runs before
     * the lazy view model reads its factory, and the transition manager is built before the first
     * state arrives.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AccountDeleteBinding.inflate(layoutInflater)
        setContentView(binding?.root)
        Injector.getInjector().inject(this)
        initializeScene()
        if(intent.hasExtra("mode")) {
            // Any mode other than "mode_hide", or a mode extra that is absent, leaves the flow in
            // its default mode.
            hideMode = intent.getStringExtra("mode") == "mode_hide"
        }
        // Each emitted state picks one scene, transitions to it and then wires that scene's
        // controls. States with no screen of their own trigger a side effect instead.
        viewModel.observeState(hideMode).observe(this, {
            // Leaving the photos or closed screen sends the user home on exit
            val previousState = viewState
            // Computed from the outgoing state before viewState is overwritten. For example,
            // PhotosState followed by ExitState sets it to true, while RemarksState followed by
            // ExitState sets it to false.
            shouldReturnHome = previousState is PhotosState || previousState is ClosedState
            viewState = it
            binding?.let { _ ->
                hideKeyboard()
                when (it) {

                    is FoundAMatchState -> {
                        // FoundAMatchState shows the home scene with its four reason buttons plus
                        // call and chat links. The call link is removed when hideCallOption is
                        // set.
                        transitionManager.transitionTo(homeScene)
                        homeScene.sceneRoot.run {
                            setBackClick(this, R.id.btnBack)
                            setActionClickWithNav(this, R.id.btn_foundAMatch, FOUND_A_MATCH)
                            setActionClickWithNav(this, R.id.btn_takingABreak, TAKE_A_BREAK)
                            setActionClickWithNav(this, R.id.btn_unsatisfactoryExperience, UNSATISFACTORY_EXPERIENCE)
                            setActionClickWithNav(this, R.id.btn_ReasonNotMentioned, REASON_NOT_MENTIONED)
                            setActionClick(this, R.id.txtCallPage1, CALL_CUSTOMER_CARE)
                            setActionClick(this, R.id.txtChatPage1, CHAT_WITH_US)

                            if (it.hideCallOption)
                                findViewById<TextView>(R.id.txtCallPage1).visibility = View.GONE
                        }
                    }

                    is MatchSourceState -> {

                        // Asks where the match came from. Finding it through the app leads on to
                        // the photos screen, while the other source is sent as
                        // FOUND_FORM_ELSE_WHERE.
                        transitionManager.transitionTo(foundAMatchScene)
                        foundAMatchScene.sceneRoot.run {
                            setBackClick(this, R.id.btnBack)
                            setActionClickWithNav(this, R.id.btn_foundFromZalvara, FOUND_FORM_ZALVARA)
                            setActionClick(this, R.id.btn_foundFromOther, FOUND_FORM_ELSE_WHERE)
                        }
                    }

                    is HideProfileState -> {

                        // The taking-a-break screen offers hiding the profile and, only when
                        // showDeleteMode is true, the delete option group.
                        transitionManager.transitionTo(takingBreakScene)
                        takingBreakScene.sceneRoot.run {
                            setBackClick(this, R.id.btnBack)
                            setActionClick(this, R.id.btnDeleteMyProfile, DELETE_ACCOUNT)
                            this.findViewById<Group>(R.id.group_delete_mode).visibility = when (it.showDeleteMode) {
                                false -> View.INVISIBLE
                                true -> View.VISIBLE
                            }
                            findViewById<Button>(R.id.btnHideMyProfile).setOnClickListener {
                                // Maps the selected radio button to a hide duration: 1 week gives
                                // 7, 2 weeks 14 and 1 month 30. With no button selected, days
                                // stays 0 and 0 is sent.
                                val id =  findViewById<RadioGroup>(R.id.radioGroupProfileHide).checkedRadioButtonId
                                    var days = 0
                                    when(id) {
                                        R.id.radio1Week -> {
                                            days = 7
                                        }
                                        R.id.radio2Week ->  {
                                            days = 14
                                        }
                                        R.id.radio1Month -> {
                                            days = 30
                                        }
                                    }
                                viewModel.hideProfile(days)
                            }
                            // In hide mode the screen title is replaced with the hide-profile
                            // string.
                            if(hideMode) (this.findViewById<TextView>(R.id.txtTakingBreakTitle)).text = getString(R.string.hide_profile)
                        }
                    }

                    UnsatisfactoryState -> {

                        // Lists the unsatisfactory-experience sub-reasons. Each one sends its own
                        // action, and the view model answers with the matching follow-up state.
                        transitionManager.transitionTo(unsatisfactoryScene)
                        unsatisfactoryScene.sceneRoot.run {
                            setBackClick(this, R.id.btnBack)
                            setActionClickWithNav(this, R.id.btn_unhappyWithMatches, UNHAPPY_WITH_MATCHES)
                            setActionClickWithNav(this, R.id.btn_nonSeriousProfile, NON_SERIOUS_PROFILE_MISUSE)
                            setActionClickWithNav(this, R.id.btn_tooManyCalls, TOO_MANY_CALLS)
                            setActionClickWithNav(this, R.id.btn_unableToEditProfile, UNABLE_TO_EDIT_PROFILE)
                            setActionClickWithNav(this, R.id.btn_notMentioned, UNSATISFACTORY_EXPERIENCE_NOT_MENTIONED)
                        }
                    }

                    RemarksState -> {
                        // RemarksState uses reasonNotMentionedScene. Delete goes through the view
                        // model, which later calls a dialog method back on this router.
                        transitionManager.transitionTo(reasonNotMentionedScene)

                        reasonNotMentionedScene.sceneRoot.run {
                            setBackClick(this, R.id.btnBack)
                            setActionClick(this, R.id.btnDeleteMyProfile, DELETE_ACCOUNT)
                            bindRemarksField(this)
                        }
                    }

                    is PhotosState -> {
                        // PhotosState is the success-story screen, where the user can either
                        // delete outright or submit a story with photos.
                        transitionManager.transitionTo(foundOnAppScene)
                        foundOnAppScene.sceneRoot.run {
                            // Back
                            findViewById<View>(R.id.btnBack).setOnClickListener {
                                // Going back from this screen also empties the adapter's photo
                                // list, so photos picked here are not shown if the screen is
                                // opened again.
                                viewModel.onAction(AccountDeleteActions.NAVIGATE_BACK)
                                photosAdapter.clearPhotos()
                            }

                            setActionClick(this, R.id.btnDeleteMyProfile, DELETE_ACCOUNT)
                            setActionClick(this, R.id.btnDeleteMyProfileSuccess, SUCCESS_STORY)

                            bindPhotoSection(it, this)
                        }
                    }

                    is PartnerPreferenceState -> {
                        // Offers editing partner preferences instead of deleting. The router's
                        // onEditPartnerPreference opens that screen and closes this one.
                        transitionManager.transitionTo(unhappyWithMatchesScene)
                        unhappyWithMatchesScene.sceneRoot.run {
                            setBackClick(this, R.id.btnBack)
                            setActionClick(this, R.id.btnPartnerPreference, EDIT_PARTNER_PREFERENCE)
                            setActionClick(this, R.id.btnDeleteMyProfile, DELETE_ACCOUNT)
                        }
                    }

                    is ContactDetailsState -> {

                        // Misuse screen with contact editing, call, chat and delete options. The
                        // call button is hidden when hideCallOption is set.
                        transitionManager.transitionTo(misuseScene)

                        misuseScene.sceneRoot.run {
                            setBackClick(this, R.id.btnBack)
                            setActionClick(this, R.id.btnContactDetails, EDIT_CONTACT_DETAILS)
                            setActionClick(this, R.id.btnCallCustomerCare, CALL_CUSTOMER_CARE)
                            setActionClick(this, R.id.btnChatWithUs, CHAT_WITH_US)
                            setActionClick(this, R.id.btnDeleteMyProfile, DELETE_ACCOUNT)

                            if (it.hideCallOption) {
                                findViewById<TextView>(R.id.btnCallCustomerCare).visibility = View.GONE
                            }
                        }
                    }

                    is DndState -> {
                        // Too-many-calls screen. DND leads the view model to call showDndDialog,
                        // whose only button closes this activity.
                        transitionManager.transitionTo(tooManyCallsScene)
                        tooManyCallsScene.sceneRoot.run {
                            setBackClick(this, R.id.btnBack)
                            setActionClick(this, R.id.btnContactDetails, EDIT_CONTACT_DETAILS)
                            setActionClick(this, R.id.btnStopSalesCalls, DND)
                            setActionClick(this, R.id.btnDeleteMyProfile, DELETE_ACCOUNT)
                        }
                    }

                    is CallUsState -> {
                        // Unable-to-edit-profile screen, offering call or chat support before
                        // deletion.
                        transitionManager.transitionTo(unableToEditProfileScene)
                        unableToEditProfileScene.sceneRoot.run {
                            setBackClick(this, R.id.btnBack)
                            setActionClick(this, R.id.btnCallUs, CALL_CUSTOMER_CARE)
                            setActionClick(this, R.id.btnChatWithUs, CHAT_WITH_US)
                            setActionClick(this, R.id.btnDeleteMyProfile, DELETE_ACCOUNT)
                        }
                    }

                    is EditProfileState -> {
                        // EditProfileState reuses the remarks layout through the alternate scene,
                        // so getRemarksText reads from this scene in this state.
                        transitionManager.transitionTo(reasonNotMentionedAltScene)
                        reasonNotMentionedAltScene.sceneRoot.run {
                            setBackClick(this, R.id.btnBack)
                            setActionClick(this, R.id.btnDeleteMyProfile, DELETE_ACCOUNT)
                            bindRemarksField(this)
                        }
                    }

                    // No scene change, but it is still stored as viewState. An ExitState that
                    // follows will then navigate home.
                    ClosedState -> {
                    }

                    // The view model ends the flow by emitting FinishState, which is also how a
                    // back press from the first screen closes the activity.
                    FinishState -> {
                        finish()
                    }
                    ExitState -> {
                        // Shows the deleted toast, informs the view model of the exit, and also
                        // asks it to navigate home when the previous state was photos or closed.
                        showProfileDeletedToast()
                        viewModel.onExit(shouldReturnHome)
                        if(shouldReturnHome) viewModel.navigateHome()
                    }

                    SplashState -> {
                        val intent = Intent(this, AchievementSplashActivity::class.java).apply {
                            // These flags start the splash in a fresh task and clear the existing
                            // back stack, this activity included.
                            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        }
                        startActivity(intent)
                    }
                    RateUsState -> {
                        // Its result returns under request code 1000, where onActivityResult asks
                        // the view model to refresh.
                        openRateUsScreen()
                    }
                    else -> {
                    }
                }
            }
        })
        viewModel.attach(this)
    }

    private fun openRateUsScreen() {
        startActivityForResult(RateusDialogActivity.newIntent(this, RateUsLaunchedVia.ACCOUNT_DELETE), 1000)
    }

    private fun showProfileDeletedToast() {
        // Uses a custom red chip layout as the toast view, filled from a string resource.
        Toast(this).run {
            view = LayoutInflater.from(this@AccountDeleteActivity).inflate(R.layout.toast_chip_red, null, false)
            view?.findViewById<TextView>(R.id.textView)?.setText(R.string.profile_deleted_toast)
            duration = Toast.LENGTH_SHORT
            show()
        }
    }
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Results are forwarded to the helper only on API 23 and above, and only once
        // onPermissionsNeeded has created it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val helper = permissionHelper
            if (helper != null) {
                helper.onRequestPermissionsResult(requestCode, permissions, grantResults)
            }
        }
    }

    /**
     * A new helper is made for each request. Whatever the code, a grant starts the camera intent,
     * while repeated rejections are ignored.
     */
    private fun initPermissionHelper() {
        val helper = PermissionHelper(this)
        helper.setCallback(object : PermissionHelper.PermissionCallback {
            override fun onPermissionGranted(permissionCode: Int) {
                cameraIntentHelper.startCameraIntent(true)
            }

            override fun onPermissionRejectedManyTimes(rejectedPerms: List<String>, code: Int) {}
        })
        this.permissionHelper = helper
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Results are routed by request code: gallery picks (1231) carry a list of upload items
        // under "data", rate-us (1000) triggers a refresh, and every other code goes to the camera
        // helper.
        if (requestCode == PHOTO_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
               val photos =  data?.extras?.getSerializable("data") as List<CommonPhotoUploadPojo>
                viewModel.onPhotosSelected(photos)
                photos.toString()
            }
        } else if (requestCode == 1000) {
            viewModel.refresh()
        } else {
            cameraIntentHelper.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * This confirmation submits the story together with remarks. showDeleteConfirmation below
     * deletes the account directly through the view model.
     */
    override fun showDeleteProfileDialog() {

        val builder = AlertDialog.Builder(this, R.style.Theme_Zalvara_AlertDialogBox)

        builder.setTitle(getString(R.string.dialog_delete_profile_confirmation_title))
        builder.setMessage(getString(R.string.account_delete_confirmation_message))

        builder.setPositiveButton(getString(R.string.dialog_action_delete_my_profile)) { _, _ -> submitStory() }

        builder.setNegativeButton(getString(R.string.cancel)) { dialog, _ -> dialog.dismiss() }

        builder.create().show()
    }

    override fun onFieldError(fieldEnum: FieldEnum, message: String) {

        // Only partner-id errors are shown on the field, as the TextInputLayout error on the
        // photos screen, and TOAST errors as a long red toast. Other fields are ignored.
        when (fieldEnum) {
            FieldEnum.TXT_PARTNER_ID -> {
                foundOnAppScene.sceneRoot.findViewById<TextInputLayout>(R.id.txtInputEditIdentity).setError(message)
            }
            FieldEnum.TOAST -> showErrorToast(message)
            else -> {
            }
        }
    }

    override fun callCustomerCare() {
        // ACTION_DIAL opens the dialer with the support number filled in but doesn't place the
        // call. The flow then closes.
        startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getString(R.string.customer_care_number))))
        finish()
    }

    override fun openHelpCenter() {
        // Opens the help center in a browser and closes the flow.
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://help.app.example/hc/en-us")))
        finish()
    }

    /**
     * The only button closes the activity, so the flow ends after the stop-sales-calls message.
     */
    override fun showDndDialog() {

        val builder = AlertDialog.Builder(this, R.style.Theme_Zalvara_AlertDialogBox)

        builder.setTitle(getString(R.string.dnd_title))
        builder.setMessage(getString(R.string.stop_sales_call_message))

        builder.setPositiveButton("OK, GOT IT!") { _, _ -> finish() }

        builder.create().show()
    }

    override fun showDeleteConfirmation() {

        val builder = AlertDialog.Builder(this, R.style.Theme_Zalvara_AlertDialogBox)

        builder.setTitle("Confirm Profile deletion?")
        builder.setMessage(getString(R.string.account_delete_confirmation_message))

        // The confirmed path calls deleteAccount directly, without reading any remarks.
        builder.setPositiveButton("Delete my profile") { _, _ -> run { viewModel.deleteAccount() } }

        builder.setNegativeButton(getString(R.string.cancel)) { dialog, _ -> dialog.dismiss() }

        builder.create().show()
    }

    fun initializeScene() {
        // Registers a transition for each parent-to-child pair of screens, using the layout root
        // ids of the two scenes. Pairs that are not registered fall back to the manager's default
        // transition.
        transitionManager = TransitionManager().apply {
            // Home scene
            addTransition(homeScene, foundAMatchScene, R.id.deleteScene, R.id.foundAMatchScene)
            addTransition(homeScene, unsatisfactoryScene, R.id.deleteScene, R.id.unsatisfactoryExperienceScene)
            addTransition(homeScene, reasonNotMentionedScene, R.id.deleteScene, R.id.reasonNotMentionedScene)
            addTransition(homeScene, takingBreakScene, R.id.deleteScene, R.id.takingBreakScene)

            // Found a match
            addTransition(foundAMatchScene, foundOnAppScene, R.id.foundAMatchScene, R.id.foundFromZalvaraScene)

            // Unsatisfactory experience
            addTransition(unsatisfactoryScene, unhappyWithMatchesScene, R.id.unsatisfactoryExperienceScene, R.id.unhappyWithMatchesScene)
            addTransition(unsatisfactoryScene, misuseScene, R.id.unsatisfactoryExperienceScene, R.id.miscuseScene)
            addTransition(unsatisfactoryScene, tooManyCallsScene, R.id.unsatisfactoryExperienceScene, R.id.tooManyCallScene)
            addTransition(unsatisfactoryScene, unableToEditProfileScene, R.id.unsatisfactoryExperienceScene, R.id.unableToEditProfileScene)
            addTransition(unsatisfactoryScene, reasonNotMentionedAltScene, R.id.unsatisfactoryExperienceScene, R.id.reasonNotMentionedScene)

            // Photo container dimensions change
            setTransition(foundOnAppScene, foundOnAppScene, ChangeBounds())
        }
    }

    /**
     * The gallery is told how many photos it may return through "limit". Its picks come back under
     * PHOTO_REQUEST_CODE.
     */
    override fun openLocalGallery(size: Int) {
        val intent = Intent(this, LocalGalleryActivity::class.java).apply {
            putExtra("limit", size)
        }
        startActivityForResult(intent, PHOTO_REQUEST_CODE)
    }

    /**
     * The helper is created first, since requestCameraPermissions does nothing while it is null.
     */
    override fun onPermissionsNeeded() {
        initPermissionHelper()
        requestCameraPermissions()
    }

    /**
     * Starts number verification and closes the flow.
     */
    override fun onExitWithSuccess() {
        startNumberVerification(this)
        finish()
    }

    override fun onEditPartnerPreference() {
        openPartnerPreferences(this)
        finish()
    }

    /**
     * Same red chip as the deleted toast, but with a free-form message shown for the long
     * duration.
     */
    fun showErrorToast(message: String) {
        Toast(this).run {
            view = LayoutInflater.from(this@AccountDeleteActivity).inflate(R.layout.toast_chip_red, null, false)
            view?.findViewById<TextView>(R.id.textView)?.text = message
            duration = Toast.LENGTH_LONG
            show()
        }
    }

     /**
      * super is not called, so system back never finishes the activity by itself. The view model
      * either emits the previous screen or FinishState.
      */
     override fun onBackPressed() {
         viewModel.onAction(AccountDeleteActions.NAVIGATE_BACK)
     }

    /**
     * Shows the hidden toast, then returns RESULT_OK with a bundle under "data" holding DAYS,
     * HIDDEN set to true and the ordinal of the settings panel as landing_panel, and finishes.
     */
    override fun onProfileHidden(days: String) {
        Toast(this).run {
            view = LayoutInflater.from(this@AccountDeleteActivity).inflate(R.layout.toast_chip_red, null, false)
            view?.findViewById<TextView>(R.id.textView)?.setText(R.string.profile_hidden_toast)
            duration = Toast.LENGTH_LONG
            show()
        }
        val data = Bundle()
        data.putString("DAYS", days.toString())
        data.putBoolean("HIDDEN", true)
        data.putInt("landing_panel", AppConstants.PANEL_ITEMS.SETTING.ordinal)
        val resultIntent = Intent().apply {
            putExtra("data", data)
        }
        this.setResult(Activity.RESULT_OK, resultIntent);
        finish()
    }

    override fun showPhotoLimitToast(photoCount: Int) {
        Toast(this).run {
            view = LayoutInflater.from(this@AccountDeleteActivity).inflate(R.layout.toast_chip_red, null, false)
            // Builds a message from the limit. For example, 5 gives "Only 5 photos can be
            // selected".
            view?.findViewById<TextView>(R.id.textView)?.text = StringBuilder("Only ").append(photoCount).append(" photos can be selected").toString()
            duration = Toast.LENGTH_SHORT
            show()
        }
    }

    override fun onDeleteProfileToken(delProfileToken: String) {
    }

    /**
     * Success feedback after a story is submitted uses the green chip layout, unlike the red chips
     * used for errors and deletion.
     */
    override fun showStorySubmittedToast() {
        Toast(this).run {
            view = LayoutInflater.from(this@AccountDeleteActivity).inflate(R.layout.toast_chip_green, null, false)
            view?.findViewById<TextView>(R.id.textView)?.setText(R.string.story_submit_toast)
            duration = Toast.LENGTH_LONG
            show()
        }
    }

}
