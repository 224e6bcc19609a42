/*
 * Runs the account-deletion and profile-hiding flow as one activity that swaps layout scenes
 * inside a single container. The view model publishes TrackableView states, which onCreate
 * observes and hands to renderScreenState. That method moves the TransitionManager to the matching
 * scene and wires the scene's buttons back to viewModel.onAction. The view model also calls back
 * through the AccountDeleteView methods (attached in onCreate) to show dialogs and toasts, open
 * other screens or pick photos. Order matters: the binding must be inflated before any scene is
 * created, and initializeScene must run before the first state is rendered.
 */
package com.zalvara.android.ui.account_deletion.views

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
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.Group
import androidx.core.text.HtmlCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.ChangeBounds
import androidx.transition.Scene
import androidx.transition.TransitionManager
import permission.PermissionHelper
import permission.PermissionHelper.PermissionCallback
import app.ui.common.PhotoListAdapter
import app.ui.common.openPartnerPreferences
import app.ui.common.startNumberVerification
import com.google.android.material.textfield.TextInputLayout
import com.zalvara.android.data.parcelable_object.CommonPhotoUploadPojo
import com.zalvara.android.ui.account_deletion.gallery.LocalGalleryActivity
import com.zalvara.android.ui.account_deletion.logic.AccountDeleteActions
import com.zalvara.android.ui.account_deletion.logic.FieldEnum
import com.zalvara.android.ui.achivement_splash.AchievementSplashActivity
import com.zalvara.android.ui.rate_us.RateUsLaunchedVia
import com.zalvara.android.ui.rate_us.RateusDialogActivity
import com.zalvara.android.utils.constants.AppConstants
import com.zalvara.android.utils.photohelper.CameraIntentHelper
import com.zalvara.android.utils.photohelper.CameraIntentHelperCallback
import com.telishaadi.android.R
import executors.AppExecutors
import transition.addTransition as addSceneTransition
import databinding.AccountDeleteBinding
import app.chat.di.Injector
import zl.AccountDeleteViewModel
import zl.AccountDeleteView
import zl.CacheProto
import zl.TrackableView
import zl.FoundAMatchState
import zl.FoundFromZalvaraState
import zl.DeleteProfileState
import zl.ReasonNotMentionedState
import zl.UnhappyWithMatchesState
import zl.IdleState
import zl.UnableToEditState
import zl.PartnerPreferenceState
import zl.ContactDetailsState
import zl.StopSalesCallsState
import zl.CustomerCareState
import zl.SuccessStoryState
import zl.FinishState
import zl.ProfileDeletedState
import zl.OpenAchievementState
import zl.GoHomeState
import java.util.Calendar
import java.util.Date
import javax.inject.Inject

/**
 * Both the screen that observes AccountDeleteViewModel and the AccountDeleteView it calls back
 * into; dialogs, toasts and navigation all start here, while flow decisions stay in the view
 * model.
 */
class AccountDeleteRedesignActivity : AppCompatActivity(), AccountDeleteView {

    /**
     * Filled by Injector in onCreate; viewModel below reads the factory lazily, so it is first
     * touched only after injection.
     */
    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject lateinit var appExecutors: AppExecutors

    /**
     * Created on first access, which in onCreate happens after inject(this), so the factory is
     * already set.
     */
    val viewModel: AccountDeleteViewModel by lazy {
        ViewModelProviders.of(this,viewModelFactory).get(AccountDeleteViewModel::class.java)
    }

    /**
     * True only when the launching intent carries the extra "mode" equal to "mode_hide"; it is
     * passed to observeScreenState and retitles the taking-break scene.
     */
    private var hideMode:Boolean = false
    /**
     * Null until onCreate inflates it; renderScreenState stops early while it is null, and every
     * scene is built on its layoutContainer.
     */
    var binding: AccountDeleteBinding? = null
        private set
    /**
     * Derived from the previous state at the start of each render: true when that state was
     * SuccessStoryState or IdleState. ProfileDeletedState, showSuccessStoryImage and onBackPressed
     * use it to decide between going home and going back.
     */
    private var returnHomeOnBack = false
    /**
     * Set by showProfileDeletedToast so that re-rendering SuccessStoryState shows the toast only
     * once; ProfileDeletedState shows it regardless.
     */
    private var profileDeletedToastShown: Boolean = false

    /**
     * Assigned in initializeScene, which onCreate calls before registering the state observer, so
     * every transitionTo call finds it set.
     */
    lateinit var transitionManager: TransitionManager

    val inputMethodManager: InputMethodManager by lazy {
        getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    }

    /**
     * Variables used for posting photos
     */
    private var permissionHelper: PermissionHelper? = null

    /**
     * ## Scenes
     */
    val homeScene: Scene by lazy {
        // Each scene is built lazily on binding.layoutContainer, so none may be touched before
        // onCreate inflates the binding; initializeScene touches all of them at once.
        createSceneForLayout(R.layout.account_delete_home_screen_updated)
    }

    val foundAMatchScene: Scene by lazy {
        createSceneForLayout(R.layout.account_delete_found_a_match_screen)
    }

    val takingBreakScene: Scene by lazy {
        createSceneForLayout(R.layout.account_delete_taking_break)
    }

    val unsatisfactoryExperienceScene: Scene by lazy {
        createSceneForLayout(R.layout.account_delete_unsatisfactory_experience_screen)
    }

    val reasonNotMentionedScene: Scene by lazy {
        createSceneForLayout(R.layout.account_delete_reason_not_mentioned_screen)
    }

    val foundFromZalvaraScene: Scene by lazy {
        createSceneForLayout(R.layout.account_delete_found_from_zalvara_redesign)
    }

    val unhappyWithMatchesScene: Scene by lazy {
        createSceneForLayout(R.layout.account_delete_unhappy_with_matches)
    }

    val misuseScene: Scene by lazy {
        createSceneForLayout(R.layout.account_delete_misuse_screen)
    }

    val tooManyCallsScene: Scene by lazy {
        createSceneForLayout(R.layout.account_delete_too_many_calls_screen)
    }

    val unableToEditProfileScene: Scene by lazy {
        createSceneForLayout(R.layout.account_delete_unable_to_edit_profile_screen)
    }

    val reasonNotMentionedAltScene: Scene by lazy {
        // Uses the same layout and root as reasonNotMentionedScene, and Scene.getSceneForLayout
        // caches scenes per root and layout id, so this returns the same Scene instance.
        createSceneForLayout(R.layout.account_delete_reason_not_mentioned_screen)
    }

    /**
     * One adapter instance serves the success-story photo strip; renders refill it from
     * story.photos, the add tile opens the source chooser, and removal goes through the view
     * model.
     */
    val photoAdapter: PhotoListAdapter by lazy {
        object : PhotoListAdapter() {
            override fun onAddPhotoClick() {
                showPhotoSourceDialog()
            }

            override fun onPhotoRemove(commonPhotoUploadPojo: CommonPhotoUploadPojo) {
                viewModel.removePhoto(commonPhotoUploadPojo)
            }
        }
    }
    /**
     * Last state given to renderScreenState; getRemarks and onBackPressed branch on it.
     */
    private var screenState:TrackableView? = null

    /**
     * Request code for LocalGalleryActivity; onActivityResult matches it to read the picked photo
     * list.
     */
    private val photoRequestCode = 1231

    /**
     *  Helper class that handles the camera intent for uploading the photo.
     */
    val cameraIntentHelper: CameraIntentHelper by lazy {
        // Only onPhotoUriFound acts; cancel, failure and every other callback are ignored, so
        // nothing reaches the view model in those cases.
        CameraIntentHelper(this, object : CameraIntentHelperCallback {
            override fun deletePhotoWithUri(uri: Uri?) {}
            override fun logException(e: Exception?) {}
            override fun onCanceled() {}
            override fun onCouldNotTakePhoto() {}
            override fun onPhotoUriFound(dateCameraIntentStarted: Date?, rotateXDegrees: Int, photoUri: Uri?) {
                photoUri?.let { uri ->
                    val photos = listOf(CommonPhotoUploadPojo(0L, buildPhotoName(), uri.toString()))
                    viewModel.addPhotos(photos)
                }
            }

            override fun onPhotoUriNotFound() {}
            override fun onSdCardNotMounted() {}
        })
    }

    /**
     * Sets the flag before showing, then inflates the red chip layout as the toast's custom view
     * with the profile-deleted text.
     */
    private fun showProfileDeletedToast() {
        profileDeletedToastShown = true
        Toast(this).apply {
            view = LayoutInflater.from(this@AccountDeleteRedesignActivity).inflate(R.layout.toast_chip_red, null, false)
            view?.findViewById<TextView>(R.id.textView)?.setText(R.string.profile_deleted_toast)
            duration = Toast.LENGTH_SHORT
        }.show()
    }

    /**
     * ## Photo Picker Logic
     */

    private fun initPermissionHelper() {
        // Builds a new helper on each setupPhotoPicker call; a grant for any request code starts
        // the camera intent, and permanent refusal does nothing.
        permissionHelper = PermissionHelper(this).apply {
            setPermissionCallback(object : PermissionCallback {
                override fun onPermissionGranted(requestCode: Int) {
                    cameraIntentHelper.startCameraIntent(true);
                }

                override fun onPermissionRejectedManyTimes(rejectedPerms: List<String>, requestCode: Int) {
                    //permission denied permanently
                }

            })
        }
    }

    private fun requestPhotoPermissions() {
        // Asks for storage read and camera together under code 762; the answer comes back through
        // onRequestPermissionsResult on API 23 and above.
        permissionHelper?.requestPermissions(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA), 762)
    }

    private fun openRateUs() {
        // Request code 1000; whatever result the rate-us screen returns, onActivityResult answers
        // it with navigateBack(false).
        startActivityForResult(RateusDialogActivity.getLaunchIntent(this, RateUsLaunchedVia.ACCOUNT_DELETE), 1000)
    }

    private fun showPhotoSourceDialog() {
        // The tapped index picks the action: 0 sends ADD_PHOTOS_CAMERA, 1 sends ADD_PHOTOS; other
        // indexes do nothing.
        val options = arrayOf("Camera", "Gallery")
        AlertDialog.Builder(this, R.style.Theme_Zalvara_AlertDialogBox)
            .setTitle("Choose from")
            .setItems(options) { _, which ->
                when (which) {
                    0 -> viewModel.onAction(AccountDeleteActions.ADD_PHOTOS_CAMERA)
                    1 -> viewModel.onAction(AccountDeleteActions.ADD_PHOTOS)
                }
            }
            .create()
            .show()
    }

    private fun showProgressBar() {
        binding?.progressBar?.visibility = View.VISIBLE
    }

    /**
     * ## Screen State Logic
     */


    private fun renderScreenState(screenState: TrackableView?) {
        // Must run before screenState is overwritten. For example, SuccessStoryState followed by
        // ProfileDeletedState gives returnHomeOnBack = true, so the deleted branch calls goHome
        // instead of navigateBack.
        this.returnHomeOnBack = this.screenState is SuccessStoryState || this.screenState is IdleState
        this.screenState = screenState
        // The state is still recorded when the binding is missing, so getRemarks and onBackPressed
        // see it even though nothing is drawn.
        this.binding ?: return

        // Dismissed on every state change so an open keyboard never carries over to the next
        // scene.
        hideKeyboard()

        when (screenState) {
            is FoundAMatchState -> {
                // Entering a layout scene inflates it into the shared container, so listeners are
                // bound after the transition and again on every render of that state.
                transitionManager.transitionTo(homeScene)
                homeScene.sceneRoot.also { view ->
                    view.bindNavigateBack(R.id.btnBack)
                    view.bindActionButton(R.id.btn_found_match_zalvara, AccountDeleteActions.FOUND_FORM_ZALVARA_NEW_FLOW)
                    view.bindActionButton(R.id.btn_found_a_match_else_where, AccountDeleteActions.FOUND_FORM_ELSE_WHERE)
                    view.bindActionButton(R.id.btn_takingABreak, AccountDeleteActions.TAKE_A_BREAK)
                    view.bindActionButton(R.id.btn_unsatisfactoryExperience, AccountDeleteActions.UNSATISFACTORY_EXPERIENCE)
                    view.bindActionButton(R.id.btn_ReasonNotMentioned, AccountDeleteActions.REASON_NOT_MENTIONED)
                    view.bindActionClick(R.id.txtCallPage1, AccountDeleteActions.CALL_CUSTOMER_CARE)
                    view.bindActionClick(R.id.txtChatPage1, AccountDeleteActions.CHAT_WITH_US)

                    // Only hides the call link; the chat link and the reason buttons stay visible.
                    if (screenState.hideCallOption) {
                        view.findViewById<TextView>(R.id.txtCallPage1).visibility = View.GONE
                    }
                }
            }
            is FoundFromZalvaraState -> {
                transitionManager.transitionTo(foundAMatchScene)
                foundAMatchScene.sceneRoot.also { view ->
                    view.bindNavigateBack(R.id.btnBack)
                    view.bindActionButton(R.id.btn_foundFromZalvara, AccountDeleteActions.FOUND_FORM_ZALVARA)
                    view.bindActionClick(R.id.btn_foundFromOther, AccountDeleteActions.FOUND_FORM_ELSE_WHERE)
                }
            }
            is DeleteProfileState -> {
                transitionManager.transitionTo(takingBreakScene)
                takingBreakScene.sceneRoot.also { view ->
                    view.bindNavigateBack(R.id.btnBack)
                    view.bindActionClick(R.id.btnDeleteMyProfile, AccountDeleteActions.DELETE_ACCOUNT)
                    // INVISIBLE rather than GONE keeps the group's space in the layout when delete
                    // mode is off.
                    view.findViewById<Group>(R.id.group_delete_mode).visibility = if (screenState.showDeleteMode) View.VISIBLE else View.INVISIBLE
                    view.findViewById<Button>(R.id.btnHideMyProfile).setOnClickListener { _ ->
                        val selectedDays = when (view.findViewById<RadioGroup>(R.id.radioGroupProfileHide).checkedRadioButtonId) {
                            R.id.radio1Month -> 30
                            R.id.radio1Week -> 7
                            R.id.radio2Week -> 14
                            else -> 0
                        }
                        viewModel.hideProfile(selectedDays)
                    }
                    // In hide mode only the title changes; the scene and its buttons stay the
                    // same.
                    if(hideMode){
                     view.findViewById<TextView>(R.id.txtTakingBreakTitle).setText(getString(R.string.hide_profile))
                    }
                }
            }
            // State and scene names do not line up one to one: this object state shows the
            // unsatisfactory-experience menu, and PartnerPreferenceState below shows the
            // unhappy-with-matches scene.
            UnhappyWithMatchesState -> {
                transitionManager.transitionTo(unsatisfactoryExperienceScene)
                unsatisfactoryExperienceScene.sceneRoot.also { view ->
                    view.bindNavigateBack(R.id.btnBack)
                    view.bindActionButton(R.id.btn_unhappyWithMatches, AccountDeleteActions.UNHAPPY_WITH_MATCHES)
                    view.bindActionButton(R.id.btn_nonSeriousProfile, AccountDeleteActions.NON_SERIOUS_PROFILE_MISUSE)
                    view.bindActionButton(R.id.btn_tooManyCalls, AccountDeleteActions.TOO_MANY_CALLS)
                    view.bindActionButton(R.id.btn_unableToEditProfile, AccountDeleteActions.UNABLE_TO_EDIT_PROFILE)
                    view.bindActionButton(R.id.btn_notMentioned, AccountDeleteActions.UNSATISFACTORY_EXPERIENCE_NOT_MENTIONED)
                }
            }
            ReasonNotMentionedState -> {
                transitionManager.transitionTo(reasonNotMentionedScene)
                reasonNotMentionedScene.sceneRoot.also { view ->
                    view.bindNavigateBack(R.id.btnBack)
                    view.bindActionClick(R.id.btnDeleteMyProfile, AccountDeleteActions.DELETE_ACCOUNT)
                    // Tapping the remarks field scrolls its ScrollView to the bottom; getRemarks
                    // later reads the same field.
                    view.bindRemarksField()
                }
            }
            is PartnerPreferenceState -> {
                // Offers a jump to partner preferences, handled by onEditPartnerPreference, next
                // to the delete button.
                transitionManager.transitionTo(unhappyWithMatchesScene)
                unhappyWithMatchesScene.sceneRoot.also { view ->
                    view.bindNavigateBack(R.id.btnBack)
                    view.bindActionClick(R.id.btnPartnerPreference, AccountDeleteActions.EDIT_PARTNER_PREFERENCE)
                    view.bindActionClick(R.id.btnDeleteMyProfile, AccountDeleteActions.DELETE_ACCOUNT)
                }
            }
            is ContactDetailsState -> {
                transitionManager.transitionTo(misuseScene)
                misuseScene.sceneRoot.also { view ->
                    view.bindNavigateBack(R.id.btnBack)
                    view.bindActionClick(R.id.btnContactDetails, AccountDeleteActions.EDIT_CONTACT_DETAILS)
                    view.bindActionClick(R.id.btnCallCustomerCare, AccountDeleteActions.CALL_CUSTOMER_CARE)
                    view.bindActionClick(R.id.btnChatWithUs, AccountDeleteActions.CHAT_WITH_US)
                    view.bindActionClick(R.id.btnDeleteMyProfile, AccountDeleteActions.DELETE_ACCOUNT)

                    // Removes only the call button; chat, contact details and delete stay
                    // available.
                    if (screenState.hideCallOption) {
                        view.findViewById<TextView>(R.id.btnCallCustomerCare).visibility = View.GONE
                    }
                }
            }
            is StopSalesCallsState -> {
                // The DND action triggers showStopSalesCallsDialog, whose only button closes the
                // activity.
                transitionManager.transitionTo(tooManyCallsScene)
                tooManyCallsScene.sceneRoot.also { view ->
                    view.bindNavigateBack(R.id.btnBack)
                    view.bindActionClick(R.id.btnContactDetails, AccountDeleteActions.EDIT_CONTACT_DETAILS)
                    view.bindActionClick(R.id.btnStopSalesCalls, AccountDeleteActions.DND)
                    view.bindActionClick(R.id.btnDeleteMyProfile, AccountDeleteActions.DELETE_ACCOUNT)
                }
            }
            is CustomerCareState -> {
                transitionManager.transitionTo(unableToEditProfileScene)
                unableToEditProfileScene.sceneRoot.also { view ->
                    view.bindNavigateBack(R.id.btnBack)
                    view.bindActionClick(R.id.btnCallUs, AccountDeleteActions.CALL_CUSTOMER_CARE)
                    view.bindActionClick(R.id.btnChatWithUs, AccountDeleteActions.CHAT_WITH_US)
                    view.bindActionClick(R.id.btnDeleteMyProfile, AccountDeleteActions.DELETE_ACCOUNT)
                }
            }
            is UnableToEditState -> {
                // Shares the reason-not-mentioned layout; getRemarks reads the remarks through
                // this scene when the state is UnableToEditState.
                transitionManager.transitionTo(reasonNotMentionedAltScene)
                reasonNotMentionedAltScene.sceneRoot.also { view ->
                    view.bindNavigateBack(R.id.btnBack)
                    view.bindActionClick(R.id.btnDeleteMyProfile, AccountDeleteActions.DELETE_ACCOUNT)
                    view.bindRemarksField()
                }
            }
            IdleState -> Unit // Do nothing
            is CacheProto -> {
                // A CacheProto emitted as a state opens the delete confirmation, whose positive
                // button calls confirmDeletion with the current remarks.
                showDeleteConfirmation(screenState)
            }
            FinishState -> finish()
            is SuccessStoryState -> {
                // Entering this state ends any running progress spinner and shows the deleted
                // toast at most once for the activity's lifetime.
                hideProgressBar()
                if (!profileDeletedToastShown) {
                    showProfileDeletedToast()
                }
                transitionManager.transitionTo(foundFromZalvaraScene)
                foundFromZalvaraScene.sceneRoot.also { view ->
                    view.findViewById<View>(R.id.btnBack).setOnClickListener {
                        photoAdapter.clearPhotos()

                        viewModel.navigateBack(false)
                    }
                    viewModel.setSuccessStorySubmitted(screenState.isSuccessStorySubmitted)
                    view.bindActionClick(R.id.btnDeleteMyProfileSuccess, AccountDeleteActions.SUCCESS_STORY_NEW_FLOW)
                    // Rebuilds the whole story form from the story; see submitStoryGroups.
                    submitStoryGroups(screenState.story, view)
                }
            }
            // Always shows the toast. Where the flow goes next depends on the state shown before
            // this one, as computed at the top of this method.
            ProfileDeletedState -> {
                hideProgressBar()
                showProfileDeletedToast()
                if (returnHomeOnBack) {
                    viewModel.goHome()
                } else {
                    viewModel.navigateBack(false)
                }
            }
            OpenAchievementState -> {
                // The clear-task flags make the achievement screen the only activity in a new
                // task, removing this one as well.
                Intent(this@AccountDeleteRedesignActivity, AchievementSplashActivity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                }.also {
                    startActivity(it)
                }
            }
            GoHomeState -> {
                // Opens rate-us for a result; onActivityResult then navigates back once it closes.
                openRateUs()
            }
            else -> Unit
        }
    }

    /**
     * Same body as bindActionButton; both just send the given action to the view model on click.
     */
    private fun ViewGroup.bindActionClick(viewId: Int, action: AccountDeleteActions) {
        findViewById<View>(viewId).setOnClickListener {
            viewModel.onAction(action)
        }
    }

    /**
     * Sends NAVIGATE_BACK, the same action onBackPressed sends outside the success-story state.
     */
    private fun ViewGroup.bindNavigateBack(viewId: Int) {
        findViewById<View>(viewId).setOnClickListener {
            viewModel.onAction(AccountDeleteActions.NAVIGATE_BACK)
        }
    }

    private fun ViewGroup.bindActionButton(viewId: Int, action: AccountDeleteActions) {
        findViewById<View>(viewId).setOnClickListener {
            viewModel.onAction(action)
        }
    }

    /**
     * Reapplies the success-story form from the story on every render. isSubmitting collapses and
     * disables the form, hasPhotos switches between the add-photo prompt and the photo strip, and
     * the text fields are refilled and wired to updateField.
     */
    private fun submitStoryGroups(story: CacheProto, view: ViewGroup) {
        view.findViewById<Button>(R.id.btnAddPhotos).setOnClickListener {
            showPhotoSourceDialog()
        }
        val storyVisibleGroup = view.findViewById<Group>(R.id.group_submitting_story_can_hide)
        val storyCollapsedGroup = view.findViewById<Group>(R.id.group_submitting_story)
        val savableGroup = view.findViewById<Group>(R.id.group_submitting_story_can_be_disabled)
        val registerPhotoGroup = view.findViewById<Group>(R.id.group_no_photos_added)
        val registerEditPhotoGroup = view.findViewById<Group>(R.id.group_photos_added)
        val txtEditPhotos = view.findViewById<CheckBox>(R.id.btnEditPhotos)
        // While submitting, the collapsed group shows and the editable group is hidden but keeps
        // its space.
        if (story.isSubmitting) {
            storyCollapsedGroup.visibility = View.VISIBLE
            storyVisibleGroup.visibility = View.INVISIBLE
            savableGroup.isEnabled = false
            // A ConstraintLayout Group passes on visibility, not the enabled flag, so each
            // referenced view is disabled by id here.
            savableGroup.referencedIds.forEach { id -> view.findViewById<View>(id)?.isEnabled = false }
        } else {
            storyCollapsedGroup.visibility = View.INVISIBLE
            storyVisibleGroup.visibility = View.VISIBLE
            savableGroup.isEnabled = true
            savableGroup.referencedIds.forEach { id -> view.findViewById<View>(id)?.isEnabled = true }
        }
        // No photos shows only the add prompt; any photos show the strip with its edit toggle.
        val showAddPhoto = !story.hasPhotos
        if (showAddPhoto){
            registerPhotoGroup.visibility = View.VISIBLE
            registerEditPhotoGroup.visibility = View.GONE
        }else{
            registerPhotoGroup.visibility = View.GONE
            registerEditPhotoGroup.visibility = View.VISIBLE
            val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerview_photos)
            // A horizontal layout manager is set each time, but the adapter is attached only once
            // so the shared photoAdapter instance is kept.
            recyclerView.layoutManager = LinearLayoutManager(this).apply {
                orientation = LinearLayoutManager.HORIZONTAL }
            if (recyclerView.adapter == null) {
                recyclerView.adapter = photoAdapter
            }
            // The listener is set before isChecked = false, so a checked toggle fires it and
            // returns to "Edit"; the explicit setEditMode(false) covers a toggle that was already
            // unchecked and would not fire.
            txtEditPhotos.text = if (txtEditPhotos.isChecked) "Done" else "Edit"
            photoAdapter.setPhotos(story.photos)
            txtEditPhotos.setOnCheckedChangeListener { _, isChecked ->
                photoAdapter.setEditMode(isChecked)
                txtEditPhotos.text = if (isChecked) "Done" else "Edit"
            }
            txtEditPhotos.isChecked = false
            photoAdapter.setEditMode(false)
        }

        view.findViewById<EditText>(R.id.edtSummary).apply {
            // Text is restored before this render's watcher is added, so the restore does not echo
            // back to the view model through the new watcher.
            setText(story.summary)
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) { }
                override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
                    // Each keystroke pushes the whole summary text to the view model as
                    // TXT_SUMMARY.
                    viewModel.updateField(FieldEnum.TXT_SUMMARY, sequence.toString())
                }
                override fun afterTextChanged(editable: Editable?) { }
            })
        }
        view.findViewById<EditText>(R.id.edtIdentity).apply {
            setText(story.identity)
            // Done on the keyboard closes it and consumes the event; other editor actions keep
            // their default handling.
            setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    hideKeyboard()
                    true
                } else {
                    false
                }
            }

            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) { }

                override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
                    // The identity field is stored as TXT_PARTNER_ID, the same field
                    // showFieldError marks with an error on its input layout.
                    viewModel.updateField(FieldEnum.TXT_PARTNER_ID, sequence.toString())
                }

                override fun afterTextChanged(editable: Editable?) { }

            })
        }
        view.findViewById<TextView>(R.id.txtTerms).apply {
            // The disclaimer string is parsed as legacy HTML, and a tap anywhere on it opens the
            // terms page in a browser.
            text = HtmlCompat.fromHtml(getString(R.string.account_delete_disclaimer), HtmlCompat.FROM_HTML_MODE_LEGACY)
            setOnClickListener {
             startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.matrimony.example/popup/success-story-tnc")))
            }
        }
        // Only on API 19 and below, the edit toggle's membership in the savable group and its
        // visibility follow hasPhotos.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            if(story.hasPhotos){
                savableGroup.addView(txtEditPhotos)
                txtEditPhotos.visibility = View.VISIBLE
            }else{
                savableGroup.removeView(txtEditPhotos)
                txtEditPhotos.visibility = View.GONE
            }

        }
    }

    /**
     * Both remarks scenes share the layout whose ScrollView has id reasonNotMentionedScene; post
     * defers fullScroll until the pending layout pass has run.
     */
    private fun ViewGroup.bindRemarksField() {
        findViewById<EditText>(R.id.edtRemarks).setOnClickListener {
         val scrollView = this@AccountDeleteRedesignActivity.findViewById<ScrollView>(R.id.reasonNotMentionedScene)
            scrollView.post {
             scrollView.scrollToBottom()
            }
        }
    }

    private fun ScrollView.scrollToBottom(){
        this.fullScroll(View.FOCUS_DOWN)
    }

    /**
     * Every scene uses binding.layoutContainer as its root, so only one scene occupies the screen
     * at a time.
     */
    private fun createSceneForLayout(layout: Int): Scene {
        return (binding?.layoutContainer as ViewGroup).let {
            Scene.getSceneForLayout(it, layout, this)
        }
    }
    /**
     * Sends the remarks from the current remarks scene, or an empty string, to submitDeletion.
     */
    private fun submitDeletion() {
        viewModel.submitDeletion(getRemarks())
    }

    /**
     * Same wording as showDeleteProfileDialog, but the positive button calls confirmDeletion
     * instead of submitDeletion; both show the progress bar first.
     */
    private fun showDeleteConfirmation(screenState: CacheProto) {
        val builder = AlertDialog.Builder(this@AccountDeleteRedesignActivity,R.style.Theme_Zalvara_AlertDialogBox);

        builder.setTitle(getString(R.string.dialog_delete_profile_confirmation_title))
        builder.setMessage(getString(R.string.account_delete_confirmation_message))
        builder.setPositiveButton(getString(R.string.dialog_action_delete_my_profile)) { _, _ ->
            this@AccountDeleteRedesignActivity.showProgressBar()
            viewModel.confirmDeletion(getRemarks())
        }
        builder.setNegativeButton(getString(`in`.dortarix.hypersdk.R.string.cancel)) { dialog, _ ->
            dialog.dismiss()
        }

        builder.create().show()
    }


    /**
     * Puts the story form back into its editable, not-submitting layout, matching the
     * non-submitting branch of submitStoryGroups, so the user can correct the input and retry.
     */
    private fun ViewGroup.resetSubmitStoryGroups() {
        findViewById<Group>(R.id.group_submitting_story_can_hide).visibility = View.VISIBLE
        findViewById<Group>(R.id.group_submitting_story).visibility = View.INVISIBLE
        val savableGroup = findViewById<Group>(R.id.group_submitting_story_can_be_disabled)
        savableGroup.isEnabled = true
        savableGroup.referencedIds.forEach { id -> findViewById<View>(id)?.isEnabled = true }
    }

    /**
     * Uses the root view's window token, so whichever field has focus loses its keyboard; focus is
     * cleared as well.
     */
    private fun hideKeyboard() {
        val view = findViewById<View>(android.R.id.content).rootView

        if (inputMethodManager.isActive) {
            inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
        }
        view.clearFocus()
    }

    /**
     * With the default prefix the result is a leading space, the current epoch milliseconds and
     * ".jpg"; two names made in the same millisecond are equal.
     */
    fun buildPhotoName(prefex: String = ""): String {
        return "$prefex ${Calendar.getInstance().timeInMillis}.jpg"
    }

    /**
     * Non-empty only when the view model reports remarks as visible and the current state is one
     * of the two remarks states; both scene properties resolve to the same root, so both read the
     * displayed edtRemarks.
     */
    private fun getRemarks(): String {
        return when {
            viewModel.isRemarksVisible() -> {
                when (screenState) {
                    ReasonNotMentionedState -> reasonNotMentionedScene.sceneRoot.findViewById<EditText>(R.id.edtRemarks).text.toString()
                    UnableToEditState -> reasonNotMentionedAltScene.sceneRoot.findViewById<EditText>(R.id.edtRemarks).text.toString()
                    else -> ""
                }
            }
            else -> ""
        }
    }

    private fun hideProgressBar() {
        binding?.progressBar?.visibility = View.GONE
    }

    /**
     * Registers a dedicated transition for each listed from/to scene pair using the given ids; any
     * other pair gets the manager's default transition. Touching every scene here forces their
     * lazy creation, so the binding must already exist.
     */
    fun initializeScene() {
        val manager = TransitionManager()
        manager.addSceneTransition(homeScene, foundFromZalvaraScene, R.id.deleteScene, R.id.foundFromZalvaraScene)
        manager.addSceneTransition(homeScene, unsatisfactoryExperienceScene, R.id.deleteScene, R.id.unsatisfactoryExperienceScene)
        manager.addSceneTransition(homeScene, reasonNotMentionedScene, R.id.deleteScene, R.id.reasonNotMentionedScene)
        manager.addSceneTransition(homeScene, takingBreakScene, R.id.deleteScene, R.id.takingBreakScene)
        manager.addSceneTransition(unsatisfactoryExperienceScene, unhappyWithMatchesScene, R.id.unsatisfactoryExperienceScene, R.id.unhappyWithMatchesScene)
        manager.addSceneTransition(unsatisfactoryExperienceScene, misuseScene, R.id.unsatisfactoryExperienceScene, R.id.miscuseScene)
        manager.addSceneTransition(unsatisfactoryExperienceScene, tooManyCallsScene, R.id.unsatisfactoryExperienceScene, R.id.tooManyCallScene)
        manager.addSceneTransition(unsatisfactoryExperienceScene, unableToEditProfileScene, R.id.unsatisfactoryExperienceScene, R.id.unableToEditProfileScene)
        manager.addSceneTransition(unsatisfactoryExperienceScene, reasonNotMentionedAltScene, R.id.unsatisfactoryExperienceScene, R.id.reasonNotMentionedScene)
        // Re-rendering SuccessStoryState moves from the success-story scene to itself, and
        // ChangeBounds animates those re-renders.
        manager.setTransition(foundFromZalvaraScene, foundFromZalvaraScene, ChangeBounds())
        transitionManager = manager
    }

    /**
     * ##      INTERFACES
     */

    override fun showMaxPhotosToast(maxPhotoCount: Int) {
        Toast(this).apply {
            view = LayoutInflater.from(this@AccountDeleteRedesignActivity).inflate(R.layout.toast_chip_red, null, false)
            view?.findViewById<TextView>(R.id.textView)?.apply {
                text = "Only $maxPhotoCount photos can be selected"
            }
            duration = Toast.LENGTH_SHORT
        }.show()
    }

    /**
     * The sent-image lives in the success-story scene; when the previous state allowed it, the
     * flow also heads home.
     */
    override fun showSuccessStoryImage() {
        foundFromZalvaraScene.sceneRoot.findViewById<ImageView>(R.id.imageView_success_story_sent).visibility = View.VISIBLE
        if(returnHomeOnBack){
            viewModel.goHome()
        }
    }

    /**
     * Builds a new permission helper and requests at once; the camera starts only through the
     * helper's grant callback.
     */
    override fun setupPhotoPicker() {
        initPermissionHelper()
        requestPhotoPermissions()
    }

    /**
     * Closes this flow after opening partner preferences, so back does not return here.
     */
    override fun onEditPartnerPreference() {
        openPartnerPreferences(this)
        finish()
    }

    /**
     * The positive button goes through submitDeletion, which picks the remarks from the current
     * remarks scene.
     */
    override fun showDeleteProfileDialog() {
        val builder = AlertDialog.Builder(this@AccountDeleteRedesignActivity, R.style.Theme_Zalvara_AlertDialogBox)
        builder.setTitle(getString(R.string.dialog_delete_profile_confirmation_title))
        builder.setMessage(getString(R.string.account_delete_confirmation_message))
        builder.setPositiveButton(getString(R.string.dialog_action_delete_my_profile)) { _, _ ->
            this.showProgressBar()
            submitDeletion()
        }
        builder.setNegativeButton(getString(`in`.dortarix.hypersdk.R.string.cancel)) { dialog, _ ->
            dialog.dismiss()
        }

        builder.create().show()
    }

    /**
     * Every handled field resets the form out of submitting mode; only TXT_PARTNER_ID marks the
     * input layout, and TOAST also shows the message.
     */
    override fun showFieldError(fieldEnum: FieldEnum, message: String) {
        when(fieldEnum){
            FieldEnum.TXT_PARTNER_ID -> {
                foundFromZalvaraScene.sceneRoot.also { view ->
                    view.findViewById<TextInputLayout>(R.id.txtInputEditIdentity).error = message
                    view.resetSubmitStoryGroups()
                }
            }
            FieldEnum.TXT_SUMMARY -> {
                foundFromZalvaraScene.sceneRoot.also { view ->
                 view.resetSubmitStoryGroups()
                }
            }
            FieldEnum.TOAST -> {
                showToast(message)
                foundFromZalvaraScene.sceneRoot.also { view ->
                    view.resetSubmitStoryGroups()
                }
            }
            else -> Unit
        }
    }

    override fun callCustomerCare() {
        // ACTION_DIAL opens the dialer with the number filled in without placing the call, and the
        // activity then finishes.
        startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:${getString(R.string.customer_care_number)}")))
        finish()
    }

    override fun openHelpCenter() {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://help.matrimony.example/hc/en-us")))
        finish()
    }

    override fun navigateToSettings() {
        startNumberVerification(this)
        finish()
    }

    /**
     * The only button dismisses the dialog by finishing the activity.
     */
    override fun showStopSalesCallsDialog() {
        val builder = AlertDialog.Builder(this@AccountDeleteRedesignActivity, R.style.Theme_Zalvara_AlertDialogBox)
        builder.setTitle(getString(R.string.dnd_title))
        builder.setMessage(getString(R.string.stop_sales_call_message))
        builder.setPositiveButton("OK, GOT IT!") { _, _ ->
            finish()
        }
        builder.create().show()
    }


    /**
     * Passes the received token straight to the view model.
     */
    override fun onDeleteTokenReceived(delProfileToken: String) {
        viewModel.submitDeleteToken(delProfileToken)
    }

    /**
     * Three routes: the gallery request code adds the returned photos on RESULT_OK, 1000 (rate us)
     * navigates back whatever the result, and any other code goes to the camera helper.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == photoRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                //return the photos
                val photos = data?.extras?.getSerializable("data") as List<CommonPhotoUploadPojo>
                viewModel.addPhotos(photos)
                photos.toString()
            }
        } else if (requestCode == 1000) {
            viewModel.navigateBack(false)
        } else {
            cameraIntentHelper.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Results are forwarded to the helper only on API 23 and above, where runtime permissions
        // exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permissionHelper?.handlePermissionResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * super is not called, so back never closes the activity directly; the view model decides
     * where to go.
     */
    override fun onBackPressed() {
        if(screenState is SuccessStoryState){
           // The story photos are cleared before leaving, and the flag computed in
           // renderScreenState tells navigateBack whether to go home.
           photoAdapter.clearPhotos()
            viewModel.navigateBack(returnHomeOnBack)
        }else{
            viewModel.onAction(AccountDeleteActions.NAVIGATE_BACK)
        }
    }

    /**
     * Required by AccountDeleteView; intentionally does nothing here.
     */
    override fun onNoOp()  { }

    /**
     * Uses LENGTH_LONG, unlike the short deleted and max-photo toasts, with the same red chip
     * layout.
     */
    fun showToast(message:String){
        Toast(this).apply {
            view = LayoutInflater.from(this@AccountDeleteRedesignActivity).inflate(R.layout.toast_chip_red, null, false)
            view?.findViewById<TextView>(R.id.textView)?.apply {
                text = message
            }
            duration = Toast.LENGTH_LONG
        }.show()
    }

    /**
     * Passes the pick limit as "limit"; the chosen photos come back to onActivityResult under
     * photoRequestCode.
     */
    override fun openLocalGallery(limit: Int) {
        val intent = Intent(this, LocalGalleryActivity::class.java)
        intent.putExtra("limit", limit)
        startActivityForResult(intent, photoRequestCode)
    }

    /**
     * Order is required: the binding must exist before initializeScene builds scenes on it,
     * injection before viewModel is first read, and the observer is registered before attach.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AccountDeleteBinding.inflate(layoutInflater)
        setContentView(binding?.root)

        Injector.getInjector().inject(this)
        initializeScene()
        // Without the extra, hideMode keeps its default of false.
        if(intent.hasExtra("mode")){
        hideMode = intent.getStringExtra("mode") == "mode_hide"
        }
        // Each emitted state is rendered on the main thread while the activity is at least
        // started.
        viewModel.observeScreenState(hideMode).observe(this) {
            renderScreenState(it)
        }
        viewModel.attach(this)
    }

    /**
     * Shows the hidden toast, then returns RESULT_OK with a "data" bundle holding DAYS, HIDDEN =
     * true and the settings panel ordinal as landing_panel, and closes.
     */
    override fun onProfileHidden(days: String){
        Toast(this).apply {
            view = LayoutInflater.from(this@AccountDeleteRedesignActivity).inflate(R.layout.toast_chip_red, null, false)
            view?.findViewById<TextView>(R.id.textView)?.setText(R.string.profile_hidden_toast)
            duration = Toast.LENGTH_LONG
        }.show()

        val resultIntent = Intent()
        resultIntent.putExtra("data",Bundle().apply {
           putString("DAYS", days.toString())
        putBoolean("HIDDEN", true)
        putInt("landing_panel",AppConstants.PANEL_ITEMS.SETTING.ordinal)
        })

        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }


}
