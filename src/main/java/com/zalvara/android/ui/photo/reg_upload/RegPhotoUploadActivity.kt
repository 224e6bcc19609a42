/*
 * Runs the registration photo step: the user picks a photo source or skips, and the screen then
 * routes to family details, a ROG stop page, or simply closes. Source choices arrive as integer
 * actions from the view model; camera and gallery first store a pending action and request a
 * permission, and the grant callback runs it. Skipping from the bottom sheet and several activity
 * results funnel into onNotNowSelected, which reads the reg_logger and showFamilyDtl preferences.
 * The ROG overview fetch reports through a UiState stream that drives the progress dialog and
 * navigation. onCreate must inflate the binding and inject before setUp reads them.
 */
package com.zalvara.android.ui.photo.reg_upload

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import app.chat.di.Injector
import app.data.selfie.UiState
import app.profile.photos.PhotoUploadTracker
import app.tracking3.TrackerManager
import com.google.gson.Gson
import com.zalvara.android.data.network.models.ROGOverviewModel
import com.zalvara.android.data.preference.AppPreferenceHelper
import com.zalvara.android.data.preference.PreferenceUtil
import com.zalvara.android.data.preference.gender
import com.zalvara.android.tracking.RegPhotoUploadFirebaseEvent
import com.zalvara.android.tracking.TrackableEvent
import com.zalvara.android.ui.matches.revamp.BaseActivity
import com.zalvara.android.ui.custom.CustomProgressDialog
import com.zalvara.android.ui.family_detail.FamilyDetailActivity
import com.zalvara.android.ui.profile.detail.data.GenderEnum
import com.zalvara.android.ui.rog.ROGStopPageActivity
import com.zalvara.android.utils.ZalvaraUtils
import com.zalvara.android.utils.Utility
import com.zalvara.android.utils.tracking.snow_plow.Schema
import com.zalvara.android.utils.tracking.snow_plow.SnowPlowKafkaTracker
import com.telishaadi.android.R
import permission.PermissionHelper
import java.lang.ref.WeakReference
import startup.Initializer
import facebook.FacebookHelper
import photoupload.PhotoUploadUtility
import facebook.FacebookSupport
import viewmodel.PhotoUploadViewModel
import databinding.RegPhotoUploadBinding
import liveness.LivenessResultListener
import javax.inject.Inject

class RegPhotoUploadActivity : BaseActivity(), View.OnClickListener,
    AddPhotoBottomDialogFragment.AddPhotoDialogListener,
    PermissionHelper.PermissionCallback,
    FacebookSupport.FacebookResponseListener,
    PhotoUploadUtility.UploadErrorListener,
    LivenessResultListener {
    private lateinit var binding: RegPhotoUploadBinding
    /**
     * Created in setUp; permission results reach it only because onRequestPermissionsResult
     * forwards them.
     */
    private var permissionHelper: PermissionHelper? = null
    /**
     * Built on the first showProgress(true) and reused for every later show and hide.
     */
    private var progressDialog: CustomProgressDialog? = null

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var addPhotoBottomDialogFragment: AddPhotoBottomDialogFragment
    @Inject
    lateinit var kafkaTracker: SnowPlowKafkaTracker
    @Inject
    lateinit var projectTracking: PhotoUploadTracker

    private var photoPickerHelper: PhotoUploadUtility? = null

    /**
     * Lazy so the injected factory is read on first access inside setUp, after onCreate has run
     * injection.
     */
    val viewModel: PhotoUploadViewModel by lazy {
        ViewModelProvider(this, viewModelFactory)[PhotoUploadViewModel::class.java]
    }


    override fun setUp() {
        // Registers this activity as the callback so onPermissionGranted can run the pending
        // camera or gallery action.
        PermissionHelper(this).also { permissionHelper = it }.setCallback(this)

        val gender = AppPreferenceHelper.getInstance(this).gender
        val isFemale = gender == GenderEnum.FEMALE

        if (isFemale)
            binding.photoImage.setImageResource(R.drawable.add_photo_female)
        else
            binding.photoImage.setImageResource(R.drawable.add_photo_male)


        // Exposes the view model to the data-binding layout; the skip button is the only view
        // wired to this activity's onClick.
        binding.apply {
            viewModel = this@RegPhotoUploadActivity.viewModel

            skipButton.setOnClickListener(this@RegPhotoUploadActivity)
        }

        Initializer(applicationContext)

        photoPickerHelper = PhotoUploadUtility(this, this, this)

        viewModel.photoSourceActions().observe(this@RegPhotoUploadActivity) {
            onPhotoActionChanged(it)
        }

        // Registered once during setUp, so every later ROG fetch result reaches handleRogState
        // through this lifecycle-bound observer.
        observeRogState()

        FacebookSupport(
            WeakReference(this),
            this,
            sourceFlow,
            targetFlow
        )
    }

    /**
     * Action codes: 0 requests camera permission, 1 opens Facebook with no permission step, 2
     * requests storage permission; null or any other value does nothing.
     */
    private fun onPhotoActionChanged(action: Int?) {
        when (action) {
            0 -> {
                requestCameraPermission()
            }

            1 -> {
                openFacebook()
            }

            2 -> {
                requestStoragePermission()
            }
        }
    }


    /**
     * Without connectivity a toast is shown and nothing is fetched, so handleRogState gets no new
     * state. Otherwise the request always carries regmode and format, adds enc and reg_logger only
     * when those preferences are non-null, and passes through ZalvaraUtils.addDefaultParameter
     * before the fetch.
     */
    private fun loadRogOverview() {
        if (!Utility.checkInternetAvailable(this)) {
            Toast.makeText(this, "Sorry, looks like there is no internet connection.", Toast.LENGTH_LONG).show()
            return
        }

        val params = HashMap<String, String>()
        params["regmode"] = "native-app"
        params["format"] = "mobile"

        if (PreferenceUtil.getInstance(this).getPreference("enc") != null) {
            val ENC = PreferenceUtil.getInstance(this).getPreference("enc")
            params["enc"] = ENC
        }

        if (PreferenceUtil.getInstance(this).getPreference("reg_logger") != null) {
            val access_logger = PreferenceUtil.getInstance(this).getPreference("reg_logger")
            params["reg_logger"] = access_logger
        }
        val queryParams = ZalvaraUtils.addDefaultParameter(this, params)
        viewModel.fetchRogOverview(queryParams)
    }

    private fun observeRogState() {
        viewModel.rogOverviewState().observe(this) { state ->
            handleRogState(state)
        }
    }

    /**
     * Loading shows the blocking dialog; Error hides it and toasts; Success hides it, opens
     * ROGStopPageActivity with the model serialised to JSON under rogData, and closes this screen
     * only when stopPage equals phone-verification or x-days-phone-verification ignoring case. For
     * example stopPage "Phone-Verification" finishes this activity, while a null rogOverviewData
     * leaves it in the back stack.
     */
    private fun handleRogState(state: UiState<Any>) {
        when (state) {
            is UiState.Loading -> {
                showProgress(true)
            }

            is UiState.Error -> {
                showProgress(false)
                Toast.makeText(this, R.string.something_went_wrong_error, Toast.LENGTH_LONG).show()
            }

            is UiState.Success -> {
                showProgress(false)
                val model = state.data as ROGOverviewModel
                val intent = Intent(this@RegPhotoUploadActivity, ROGStopPageActivity::class.java)
                intent.putExtra("rogData", Gson().toJson(model))
                startActivity(intent)
                if (model.rogOverviewData != null && model.rogOverviewData.stopPage != null)
                    if (model.rogOverviewData.stopPage
                            .equals("phone-verification", ignoreCase = true) ||
                        model.rogOverviewData.stopPage
                            .equals("x-days-phone-verification", ignoreCase = true)
                    ) {
                        finish()
                    }

            }
        }
    }

    // On Click Implementation of skip button
    override fun onClick(v: View) {
        when (v.id) {
            R.id.skip_button -> {
                // The same injected fragment instance is reused on each tap; the listener is set
                // again before show so the sheet's choices come back to this activity.
                addPhotoBottomDialogFragment.apply {
                    setClickListener(this@RegPhotoUploadActivity)
                    show(supportFragmentManager, "add_photo_dialog_fragment")
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist and injection must finish before setUp, which reads binding,
        // viewModel, the injected fragment and the trackers.
        binding = DataBindingUtil.setContentView(this, R.layout.reg_photo_upload)
        Injector.getInjector().injectRegPhotoUploadActivity(this)
        setUp()
    }

    fun onRequestedAction(actionCode: Int) {

    }

    /**
     * Hands camera results to the helper's camera intent handler; any exception it throws is
     * caught and dropped here instead of propagating.
     */
    fun onCameraResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            photoPickerHelper?.cameraIntentHelper()?.onActivityResult(requestCode, resultCode, data)
        } catch (e: Exception) {
            e.message
        }
    }

    fun onPickerResult(requestCode: Int, resultCode: Int, data: Intent?) {
        photoPickerHelper?.handleActivityResult(requestCode, resultCode, data)
    }

    /**
     * Finishing the flow follows exactly the same routing as choosing Not now.
     */
    fun finishFlow() {
        onNotNowSelected()
    }


    /**
     * Only closes the sheet; no upload is started from here.
     */
    override fun onAddPhotoSelected() {
        addPhotoBottomDialogFragment.dismiss()
    }

    /**
     * With no reg_logger preference the activity just finishes. With one, showFamilyDtl true opens
     * FamilyDetailActivity under request code 215 and finishes this screen at once, while false
     * fetches the ROG overview, whose result navigates on in handleRogState.
     */
    override fun onNotNowSelected() {
        if (PreferenceUtil.getInstance(this).getPreference("reg_logger") != null) {

            val reg_logger = "fd ${PreferenceUtil.getInstance(this).getPreferenceBoolean("showFamilyDtl")} hm"

            if (PreferenceUtil.getInstance(this).getPreferenceBoolean("showFamilyDtl")) {
                startActivityForResult(
                    Intent(
                        this@RegPhotoUploadActivity,
                        FamilyDetailActivity::class.java
                    ), 215
                )
                finish()
            } else {
                loadRogOverview()
            }
        } else {
            finish()
        }
    }

    /**
     * Repeated show calls do not stack dialogs: the single instance is shown only if not already
     * showing, and is non-cancellable so the user cannot dismiss it while loading. Hiding before
     * any show is a no-op.
     */
    override fun showProgress(show: Boolean) {
        if (show) {
            if (progressDialog == null) progressDialog =
                CustomProgressDialog(this, R.drawable.bg_progress)
            if (!progressDialog!!.isShowing) {
                progressDialog!!.setCancelable(false)
                progressDialog!!.show()
            }
        } else if (progressDialog != null) progressDialog!!.dismiss()
    }

    override fun onErrorReceived(message: Int) {
        showMessage(message)
    }

    /**
     * Mirrors the bottom sheet's tracking with event_type reg_photo_upload, and also passes the
     * medium label (Camera, Gallery or Facebook from the callers below) into the Kafka event.
     */
    fun trackPhotoEvent(step: RegPhotoUploadFirebaseEvent, medium: String) {
        val params = HashMap<String, String>()
        params["event_type"] = TrackableEvent.reg_photo_upload.name
        params["action"] = step.name
        trackerManager.dispatch(params)
        kafkaTracker.track(
            Schema.schema_photo_upload,
            projectTracking.createEvent(
                step.name,
                medium = medium
            )
        )
    }

    override fun onCancelled() {
    }

    // Permission Helper

    override fun onPermissionRejectedManyTimes(rejectedPerms: List<String>, requestCode: Int) {
    }

    override fun onPermissionGranted(requestCode: Int) {
        // Handle permission granted
        runPendingAction()
    }

    /**
     * Remembers which permission-gated action to run: 0 camera, 2 gallery, -1 none. Set just
     * before each permission request, so the grant callback knows what to open.
     */
    private var pendingAction = -1

    private fun runPendingAction() {
        when (pendingAction) {
            0 -> openCamera()
            2 -> openGallery()
        }
        // Reset so a later grant with nothing newly requested opens nothing instead of replaying
        // the same action.
        pendingAction = -1
    }

    private fun openCamera() {
        trackPhotoEvent(RegPhotoUploadFirebaseEvent.photo_upload_from_camera, "Camera")
        // The trailing lambda calls onNotNowSelected, so whenever the helper invokes it the flow
        // routes as if the user had skipped.
        photoPickerHelper?.launchCamera(
            sourceFlow,
            targetFlow,
            false
        ) {
            onNotNowSelected()
        }


    }

    private fun openGallery() {
        trackPhotoEvent(RegPhotoUploadFirebaseEvent.photo_upload_from_gallery, "Gallery")

        // Exceptions while launching the gallery are printed and swallowed, leaving the user on
        // this screen.
        try {
            photoPickerHelper?.launchGallery(sourceFlow, targetFlow)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Both flow labels are the same fixed value, passed to every launch call and to
     * FacebookSupport.
     */
    private val sourceFlow: String
        get() = "reg_flow"

    private val targetFlow: String
        get() = "reg_flow"

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding here is what lets the helper reach onPermissionGranted on this activity.
        permissionHelper?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    fun requestStoragePermission() {
        // Set before asking, so a grant opens the gallery; the same ordering holds for the camera
        // request below.
        pendingAction = 2
        permissionHelper?.requestPermissions(
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
            762
        )
    }

    fun requestCameraPermission() {
        pendingAction = 0
        permissionHelper?.requestPermissions(
            arrayOf(Manifest.permission.CAMERA),
            763
        )
    }

    fun openFacebook() {
        trackPhotoEvent(RegPhotoUploadFirebaseEvent.photo_upload_from_facebook, "Facebook")
        photoPickerHelper?.launchFacebook(sourceFlow, targetFlow)
    }

    override fun onResume() {
        super.onResume()
        ZalvaraUtils.gaTracker(this, "Reg photo Upload")
    }

    /**
     * Routes by request code: 1 and 1003 with RESULT_FIRST_USER finish the flow through
     * onNotNowSelected; a non-cancelled camera result goes to the camera helper; 200 either
     * finishes with RESULT_CANCELED when reg_logger is absent and the result is OK, or repeats the
     * family-detail or ROG routing; 215 finishes with RESULT_CANCELED only under the checks below;
     * an OK Facebook result goes to the picker helper. Every code still reaches the super call at
     * the end.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_FIRST_USER)
                finishFlow()
        } else if (requestCode == PhotoUploadUtility.REQUEST_CAMERA) {
            if (resultCode != Activity.RESULT_CANCELED) {
                onRequestedAction(1)
                onCameraResult(requestCode, resultCode, data)
            }
        } else if (requestCode == 200) {
            if (PreferenceUtil.getInstance(this).getPreference("reg_logger") == null) {
                if (resultCode == Activity.RESULT_OK) {
                    this.setResult(Activity.RESULT_CANCELED)
                    finish()
                }
            } else if (PreferenceUtil.getInstance(this).getPreference("reg_logger") != null) {
                if (PreferenceUtil.getInstance(this).getPreferenceBoolean("showFamilyDtl")) {
                    startActivityForResult(
                        Intent(
                            this@RegPhotoUploadActivity,
                            FamilyDetailActivity::class.java
                        ), 215
                    )
                    finish()
                } else {
                    loadRogOverview()
                }
            }
        } else if (requestCode == 215) {
            // Requires reg_logger to be set and the family screen to return RESULT_OK; any other
            // combination keeps this screen open.
            if (PreferenceUtil.getInstance(this).getPreference("reg_logger") != null && resultCode == Activity.RESULT_OK) {
                if (data != null && data.extras != null) {
                    // Both the key's presence and a true value are needed; a missing key or false
                    // leaves this activity running.
                    if (data.extras!!.containsKey("kill_photo_page") && data.extras!!.getBoolean("kill_photo_page")) {
                        this.setResult(Activity.RESULT_CANCELED)
                        finish()
                    }
                }
            }
        } else if (requestCode == 1003) {
            if (resultCode == Activity.RESULT_FIRST_USER)
                finishFlow()
        } else if (requestCode == FacebookHelper.REQUEST_FACEBOOK_PHOTO && resultCode == Activity.RESULT_OK) {
            onPickerResult(requestCode, resultCode, data)
        }


        super.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        private const val TAG = "RegPhotoUpload"
    }
}
