/*
 * Drives a photo-upload screen offering camera, gallery and Facebook as photo sources.
 * Dependencies are injected in onCreate; once the view exists, the fragment fills the bottom
 * texts, sets margins, builds the PhotoUploadUtility, registers a permission callback and binds an
 * MviStore to the view lifecycle. Camera and gallery clicks record the chosen source in
 * pendingRequestType and ask for a permission. The permission callback reads that field to start
 * the source. Results return through onActivityResult, where some paths call trackUploadSuccess,
 * which both sends a Kafka event and updates the view model.
 */
package com.zalvara.android.feature.dr_photo_upload.presentation.dr_photo_upload.fragment

import drphotoupload.ContactDetailsState
import drphotoupload.DrPhotoUploadState
import drphotoupload.DrPhotoUploadViewModel
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import com.zalvara.android.data.preference.AppPreferenceHelper
import com.zalvara.android.tracking.DRPhotoUploadEvent
import com.zalvara.android.ui.profile.detail.data.GenderEnum
import com.zalvara.android.utils.ScreenUtils
import com.zalvara.android.utils.ZalvaraUtils
import com.zalvara.android.utils.tabshelper.TabsAndBottomHelperSingleton
import com.zalvara.android.utils.text.CenteredImageSpan
import com.zalvara.android.utils.tracking.snow_plow.Schema
import com.zalvara.android.utils.tracking.snow_plow.SnowPlowKafkaTracker
import com.zalvara.android.ui.base.fragment.BaseFragment
import com.telishaadi.android.R
import mvistore.MviStore
import app.chat.di.Injector
import app.profile.photos.PhotoUploadTracker
import app.tracking3.TrackerManager
import permission.PermissionHelper
import facebook.FacebookHelper
import photoupload.PhotoUploadUtility
import facebook.FacebookSupport
import mvi.MviView
import databinding.DrPhotoUploadBinding
import uimodel.DrPhotoUploadBottomState
import javax.inject.Inject

/**
 * Fragment that hosts the DR photo-upload screen.
 */
class DrPhotoUploadFragment : BaseFragment<DrPhotoUploadBinding>(), MviView<DrPhotoUploadState, ContactDetailsState>, PhotoUploadUtility.UploadErrorListener, FacebookSupport.FacebookResponseListener {
    @Inject
    lateinit var trackerManager: TrackerManager
    @Inject
    lateinit var preferenceHelper: AppPreferenceHelper
    /**
     * Assigned in initViews, so anything reading it, including onActivityResult and the open*
     * methods, needs onViewCreated to have run first.
     */
    private lateinit var photoUploadUtility: PhotoUploadUtility
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject
    lateinit var kafkaTracker: SnowPlowKafkaTracker
    @Inject
    lateinit var photoUploadTracker: PhotoUploadTracker
    private val TAG = "DrPhotoUploadFragment"
    /**
     * Category and subcategory are passed unchanged to every start call on photoUploadUtility.
     */
    private val uploadCategory = "PhotoUpload-DR"
    private val uploadSubcategory = "PhotoUpload-DR"
    /**
     * Built on first use; the same instance receives the callback set in setupPermissionListener
     * and the results forwarded from onRequestPermissionsResult.
     */
    private val permissionHelper by lazy { PermissionHelper(this) }

    // Photo source chosen before its permission request; handled once the permission is granted
    private var pendingRequestType = -1

    /**
     * The factory is injected in onCreate, so the view model must not be touched before that.
     */
    val viewModel: DrPhotoUploadViewModel by viewModels { viewModelFactory }

    override fun getLayoutId(): Int = R.layout.fragment_dr_photo_upload

    private fun initViews() {
        adjustLayoutMargins()
        // isMale comes from the gender property below, and displayName comes from the stored
        // member info.
        getBinding().setBottomState(
            DrPhotoUploadBottomState(
                isMale = gender == GenderEnum.MALE,
                displayName = preferenceHelper.memberInfo.displayName
            )
        )
        getBinding().bottomSubText.text =
            resources.getString(R.string.dr_photo_upload_bottom_subText).withVerifiedBadge()
        setClickListeners()
        // The host activity must be an AppCompatActivity, or this cast throws; the fragment passes
        // itself as both the upload-error listener and the Facebook response listener.
        photoUploadUtility = PhotoUploadUtility(activity as AppCompatActivity, this, this)
        setupPermissionListener()
    }

    fun setupPermissionListener() {
        permissionHelper.setCallback(object : PermissionHelper.PermissionCallback {
            override fun onPermissionGranted(requestCode: Int) {
                // The request code is ignored; the source is chosen only from pendingRequestType,
                // so a grant while it still holds -1 matches no branch and starts nothing.
                onPhotoSourceSelected(pendingRequestType)
            }

            override fun onPermissionRejectedManyTimes(
                rejectedPerms: MutableList<String>,
                requestCode: Int
            ) {
                getTAG()
            }
        })
    }

    /**
     * Prepends a placeholder tag and a space, then covers the tag with an image span. For
     * "Verified" the text becomes "$SpanHolder$ Verified"; the tag is at index 0 and is 12
     * characters long, so the badge spans 0 to 12 and the words follow the space.
     */
    private fun String.withVerifiedBadge(): Spannable {
        val badgeTag = "\$SpanHolder\$"
        val textWithTag = "$badgeTag $this"
        val badgeStart = textWithTag.indexOf(badgeTag)
        val spanned =
            Spannable.Factory.getInstance().newSpannable(textWithTag)
        // The !! throws if the drawable cannot be loaded.
        val drawable =
            ContextCompat.getDrawable(
                requireContext(),
                R.drawable.ic_verify_badge_black
            )!!
        val drawableSize = ScreenUtils.dpToPx(1f).toInt()
        val imageSpan = CenteredImageSpan(drawable, drawableSize)
        spanned.setSpan(
            imageSpan,
            badgeStart,
            badgeStart + badgeTag.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spanned
    }

    override fun getTAG(): String = TAG

    /**
     * Compared case-insensitively with GenderEnum.MALE.toString(); every value that does not
     * match, whatever it is, yields FEMALE.
     */
    private val gender: GenderEnum
        get() = if (preferenceHelper.memberInfo.gender.equals(
                GenderEnum.MALE.toString(),
                ignoreCase = true
            )
        ) GenderEnum.MALE else GenderEnum.FEMALE

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // For these two request codes, only a result code of 1 counts as a finished upload;
            // any other result code is dropped.
            1, 1003 -> if (resultCode == 1) onUploadFinished()

            // Any result other than Activity.RESULT_CANCELED goes to the camera helper.
            PhotoUploadUtility.REQUEST_CAMERA -> if (resultCode != Activity.RESULT_CANCELED) handleCameraResult(requestCode, resultCode, data)

            // Forwarded only on Activity.RESULT_OK.
            FacebookHelper.REQUEST_FACEBOOK_PHOTO -> if (resultCode == Activity.RESULT_OK) forwardActivityResult(requestCode, resultCode, data)
        }
        // super runs after the dispatch, for every request code, including ones not listed above.
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Success is tracked even when getCameraHelper() returns null. If the helper throws, tracking
     * is skipped and the exception is logged.
     */
    private fun handleCameraResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            val helper = photoUploadUtility.getCameraHelper()
            helper?.onActivityResult(requestCode, resultCode, data)
            trackUploadSuccess()
        } catch (e: Exception) {
            Log.e(TAG, "Could not process camera result", e)
        }
    }

    private fun forwardActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Facebook results go straight to the utility, and no success event is tracked on this
        // path.
        photoUploadUtility.handleActivityResult(requestCode, resultCode, data)
    }

    override fun onPhotoUploadError(errorCode: Int) {
    }

    private fun onUploadFinished() {
        trackUploadSuccess()
    }

    override fun render(state: DrPhotoUploadState) {
    }

    override fun onEvent(event: ContactDetailsState) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection happens here, before onViewCreated reads the injected helpers and the
        // factory-backed view model.
        injectDependencies()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getTAG()
        // initViews must run before observeEvents, so the utility and listeners exist before the
        // store starts delivering state.
        initViews()
        observeEvents()
    }

    private fun injectDependencies() {
        Injector.getInjector().inject(this)
    }

    private fun observeEvents() {
        // A new store is bound every time the view is created, and each one is tied to that view's
        // lifecycle owner.
        MviStore(this, viewModel).bind(viewLifecycleOwner)
    }

    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        // The view model flag ensures the viewed event is sent only when the flag is unset, and
        // the flag is set right after sending.
        if (menuVisible && !viewModel.isViewTracked()) {
            trackPhotoUploadEvent(DRPhotoUploadEvent.dr_photo_upload_viewed)
            viewModel.markViewTracked()
        }
    }

    override fun onUploadCancelled() {
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passing the result to the helper is what fires onPermissionGranted and, through it,
        // onPhotoSourceSelected.
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * medium defaults to empty, which is what the viewed and success events send.
     */
    fun trackPhotoUploadEvent(
        event: DRPhotoUploadEvent,
        medium: String = ""
    ) {
        kafkaTracker.track(
            Schema.schema_photo_upload,
            photoUploadTracker.buildPayload(event.name, medium = medium)
        )
    }

    /**
     * Called from the camera result path and from request codes 1 and 1003; each call sends one
     * event and marks success on the view model.
     */
    private fun trackUploadSuccess() {
        trackPhotoUploadEvent(DRPhotoUploadEvent.dr_photo_upload_success)
        viewModel.markUploadSuccess()
    }

    private fun openCamera() {
        // The tracking event fires right after the camera is launched, not after a photo is
        // received.
        photoUploadUtility.startCamera(uploadCategory, uploadSubcategory, true)
        trackPhotoUploadEvent(DRPhotoUploadEvent.dr_photo_upload_from_camera, "Camera")
    }

    private fun openFacebook() {
        photoUploadUtility.startFacebook(uploadCategory, uploadSubcategory)
        trackPhotoUploadEvent(DRPhotoUploadEvent.dr_photo_upload_from_facebook, "Facebook")
    }

    private fun openGallery() {
        photoUploadUtility.startGallery(uploadCategory, uploadSubcategory)
        trackPhotoUploadEvent(DRPhotoUploadEvent.dr_photo_upload_from_gallery, "Gallery")
    }

    /**
     * Only the camera and gallery types are handled; Facebook never goes through here because it
     * needs no permission request.
     */
    private fun onPhotoSourceSelected(requestType: Int) {
        when (requestType) {
            CAMERA_REQUEST_TYPE -> openCamera()

            GALLERY_REQUEST_TYPE -> openGallery()
        }
    }

    private fun adjustLayoutMargins() {
        val ticketOptionsParam = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        val smallMargin = ZalvaraUtils.getPixels(10f)
        val bottomMenuMargin =
            ZalvaraUtils.getPixels(5f).toInt()
        // Margins are 10dp left, 5dp top and 10dp right. The bottom margin is the bottom menu's
        // height when that view exists; otherwise it falls back to the pixel value for 10dp.
        ticketOptionsParam.setMargins(
            smallMargin,
            bottomMenuMargin,
            ZalvaraUtils.getPixels(10f),
            TabsAndBottomHelperSingleton.getInstance().ll_bottom_menu?.height
                ?: (0 + ZalvaraUtils.getPixels(
                    10f
                ).toInt())
        )
        getBinding().optionsContainer.layoutParams = ticketOptionsParam
    }

    private fun setClickListeners() {
        getBinding().galleryButton.setOnClickListener {
            // Must be set before the request, because the grant callback reads this field to
            // decide what to open.
            pendingRequestType = GALLERY_REQUEST_TYPE
            permissionHelper.requestPermissions(
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                762
            )
        }

        getBinding().cameraButton.setOnClickListener {
            pendingRequestType = CAMERA_REQUEST_TYPE
            permissionHelper.requestPermissions(
                arrayOf(Manifest.permission.CAMERA),
                763
            )
        }

        // Facebook is started directly, with no permission request.
        getBinding().facebookButton.setOnClickListener {
            openFacebook()
        }
    }

    companion object {
        /**
         * pendingRequestType starts at -1, which matches neither constant.
         */
        private const val CAMERA_REQUEST_TYPE = 0
        private const val GALLERY_REQUEST_TYPE = 2
    }
}
