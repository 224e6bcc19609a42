/*
 * Shows the signed-in member's profile photos and routes add-photo, settings and album actions
 * through a TrackableView presenter. onCreate inflates the layout, injects the trackers, runs
 * setUp to bind views and build the presenter, and attaches itself as the presenter's view. It
 * then either renders the empty state for a registration session or asks the presenter to fetch
 * photos. The presenter calls back into the ProfilePhotosView methods, and showPhotos picks one of
 * three transition scenes by photo count while refilling photoUrls and photoStatuses, which are
 * later handed to the album screen. A local "photo_update" broadcast triggers a state refresh, and
 * onDestroy unregisters the receiver and drops the presenter, so every presenter call made after
 * that does nothing.
 */
package com.zalvara.android.ui.photo

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.transition.Scene
import androidx.transition.TransitionManager
import app.chat.di.Injector
import profilephotos.PhotoListingAdapter
import app.profile.photos.PhotoUploadTracker
import app.profile.photos.ProfilePhotosView
import profilephotos.TrackableView
import com.zalvara.android.data.network.models.Photos.Photos
import com.zalvara.android.data.network.models.Photos.ProfilePhotosData
import com.zalvara.android.data.network.models.SOARecommendationModel
import com.zalvara.android.data.network.soa_api.base.BaseAPI
import com.zalvara.android.data.network.soa_api.base.GenericData
import com.zalvara.android.data.parcelable_object.PictureUrlWithStatus
import com.zalvara.android.data.preference.AppPreferenceHelper
import com.zalvara.android.data.preference.PreferenceUtil
import com.zalvara.android.service.photo.UploadService
import com.zalvara.android.tracking.MyPhotosFirebaseEvent
import com.zalvara.android.ui.matches.revamp.BaseActivity
import com.zalvara.android.ui.dashboard.ImagePickerBottomSheetFragment
import com.zalvara.android.ui.photo.my_album.UploadPhotoAlbumActivity
import com.zalvara.android.ui.photo.setting.PhotoVisibilitySettingActivity
import com.zalvara.android.utils.DialogUtils
import com.zalvara.android.utils.ZalvaraUtils
import com.zalvara.android.utils.Utility
import com.zalvara.android.utils.constants.AppConstants
import com.zalvara.android.utils.tracking.TrackingHelper
import com.zalvara.android.utils.tracking.snow_plow.Schema
import com.zalvara.android.utils.tracking.snow_plow.SnowPlowKafkaTracker
import com.squareup.picasso.Picasso
import com.telishaadi.android.R
import java.lang.ref.WeakReference
import facebook.FacebookSupport
import photoupload.PhotoUploadUtility
import initializer.ContextInitializer

/**
 * Acts as the presenter's view, as the click and swipe-refresh listener for its own views, and as
 * the callback target for the image source bottom sheet, the Facebook import and upload errors.
 */
class MyPhotosActivity : BaseActivity(), ProfilePhotosView, View.OnClickListener, FacebookSupport.FacebookResponseListener,
    SwipeRefreshLayout.OnRefreshListener, ImagePickerBottomSheetFragment.ImageSourceListener,
    PhotoUploadUtility.UploadErrorListener {


    /**
     * Read from the "evt_ref" extra in setUp, with an empty default, and overwritten by
     * onImageSourceSelected; it is passed to the picker helper and to the bottom sheet arguments.
     */
    private var eventReferrer: String? = null
    private var eventLocation: String? = null
    /**
     * Taken from the "IS_REGISTRATION" extra in setUp and passed to the presenter's constructor.
     */
    private var isRegistration: Boolean = false
    private var settingMsgView: TextView? = null
    private var photoSettingsView: TextView? = null
    /**
     * Parallel to photoStatuses: index i of each list describes the same photo. Both are created
     * in setUp and rebuilt by buildPictureList.
     */
    private var photoUrls: MutableList<String>? = null
    private var photoStatuses: MutableList<String>? = null
    private var progressBar: ProgressBar? = null
    /**
     * Starts false and is returned to the caller under "PHOTO_ADDED" in onBackPressed.
     */
    private var photoAddedCount = false
    private var memberLogin: String? = null
    /**
     * Created in setUp, attached in onCreate, and detached and nulled in onDestroy. Every use here
     * goes through a safe call, so those calls become no-ops once it is null.
     */
    private var presenter: TrackableView<MyPhotosActivity>? = null
    private var swipeContainer: SwipeRefreshLayout? = null
    private var overlayView: ImageView? = null
    /**
     * Container that each Scene layout is swapped into. It is assigned in bindViews, which must
     * run before initScenes.
     */
    lateinit var mSceneRoot: ViewGroup
    lateinit var mSceneEmpty: Scene
    private var sceneSinglePhoto: Scene? = null
    private var sceneListing: Scene? = null
    private var sceneLoading: Scene? = null
    private var layoutManager: StaggeredGridLayoutManager? = null
    private var addMoreButton: TextView? = null
    private var imagePickerHelper: PhotoUploadUtility? = null
    private var imagePickerSheet: ImagePickerBottomSheetFragment? = null
    /**
     * Filled by Injector in onCreate before setUp runs, so sendPhotoUploadEvent cannot be used
     * before onCreate.
     */
    @javax.inject.Inject
    lateinit var projectTracking: PhotoUploadTracker
    @javax.inject.Inject
    lateinit var kafkaTracker: SnowPlowKafkaTracker

    /**
     * Refreshes photo state with false, so the swipe indicator is not involved, whenever a
     * "photo_update" local broadcast arrives.
     */
    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            presenter?.refreshPhotoState(false)
        }
    }

    companion object {}

    /**
     * Defers the click by 500 ms on the current thread's looper. Only the view id is captured, and
     * it is handed to handlePhotoClick when the delay ends.
     */
    override fun onClick(v: View) {
        val handler = Handler()
        handler.postDelayed({ handlePhotoClick(v.id) }, 500)
    }

    override fun showPhotoSettingSaved() {
        val message = getString(R.string.dialog_privacy_photo_setting_saved_message)
        val title = getString(R.string.dialog_title_privacy_photo_setting)
        val simpleInfoDialog = DialogUtils.createSimpleInfoDialog(this, title, message, getString(R.string.dialog_ok), null)
        simpleInfoDialog.show()
    }

    /**
     * Uploads count as pending exactly while UploadService is reported as running.
     */
    override fun hasPendingUploads(): Boolean {
        return Utility.isServiceRunning(this, UploadService::class.java)
    }

    private fun setClickListeners() {
        settingMsgView?.setOnClickListener(this)
        photoSettingsView?.setOnClickListener(this)
        overlayView?.setOnClickListener(this)
        swipeContainer?.setOnRefreshListener(this)
    }

    /**
     * When the "reg_logger" preference exists, the settings view stops accepting clicks and the
     * presenter starts its registration flow.
     */
    private fun setupRegisteredState() {
        if (PreferenceUtil.getInstance(applicationContext).getPreference("reg_logger") != null) {
            photoSettingsView?.isClickable = false
            presenter?.startRegistrationFlow()
        }
    }

    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.actPhoto_toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(getString(R.string.activity_header_my_photos))
    }

    override fun showTitle(title: String?) {
        settingMsgView?.text = title
    }

    private fun unregisterPhotoReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver)
    }

    /**
     * Clears both parallel lists, then reads only the first ProfilePhotosData entry. Each photo
     * URL is domain_name + large, so a domain_name of "d/" and large of "a.jpg" give "d/a.jpg" in
     * the returned list and in photoUrls, while the status goes to photoStatuses.
     */
    private fun buildPictureList(profilePhotos: GenericData<List<ProfilePhotosData>>?): List<PictureUrlWithStatus> {
        photoUrls?.clear()
        photoStatuses?.clear()
        val photoList = ArrayList<PictureUrlWithStatus>()
        val pictures: ArrayList<Photos>? = profilePhotos?.data?.getOrNull(0)?.photos
        val photos = pictures ?: ArrayList<Photos>()
        val status = profilePhotos?.data?.getOrNull(0)?.status
        // The member's photograph status is stored only when the response carries one; a null
        // status leaves the stored value unchanged.
        status?.let { saveLoggerPhotographStatus(status) }
        // Stores the first photo's small variant (domain_name + small) as the "img_path"
        // preference. This is reached from showPhotos only after it has seen a count above zero.
        saveImagePath(photos[0].domain_name + photos[0].small)
        // Covers indices 0 through size - 1, so two photos add entries 0 and 1 to all three lists
        // in the same order.
        for (i in 0..photos.size - 1) {
            photoList.add(PictureUrlWithStatus(photos[i].domain_name + photos[i].large, photos[i].status))
            photoUrls?.add(photos[i].domain_name + photos[i].large)
            photoStatuses?.add(photos[i].status)
        }
        return photoList
    }

    /**
     * Looks up the activity views and then builds the scenes. initScenes needs mSceneRoot, so it
     * has to run last.
     */
    private fun bindViews() {
        settingMsgView = findViewById(R.id.setting_msg)
        photoSettingsView = findViewById(R.id.photo_settings)
        overlayView = findViewById(R.id.iv_overlay_ripple)
        addMoreButton = findViewById(R.id.actPhoto_btnAddMore)
        progressBar = findViewById(R.id.pbloadingPhotoData)
        swipeContainer = findViewById(R.id.swipe_container)
        swipeContainer?.setColorSchemeResources(R.color.app_theme_color)
        val sceneRootView = findViewById<View>(R.id.actPhoto_sceneRoot)
        mSceneRoot = sceneRootView as ViewGroup
        initScenes()
    }

    /**
     * A layout-based Scene inflates its layout into mSceneRoot only when TransitionManager.go
     * enters it. Views inside a scene are therefore looked up through sceneRoot after the
     * transition.
     */
    private fun initScenes() {
        sceneLoading = Scene.getSceneForLayout(mSceneRoot, R.layout.layout_loading_scene, this)
        mSceneEmpty = Scene.getSceneForLayout(mSceneRoot, R.layout.activity_photo_scene_no_photo, this)
        var scene = Scene.getSceneForLayout(mSceneRoot, R.layout.network_unavailable_layout, this)
        scene = Scene.getSceneForLayout(mSceneRoot, R.layout.activity_photo_scene_single_photo, this)
        sceneSinglePhoto = scene
        sceneListing = Scene.getSceneForLayout(mSceneRoot, R.layout.activity_photo_scene_listing, this)
    }

    /**
     * Forwards camera results to the camera helper held by the picker helper.
     */
    override fun onCameraActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            // Any failure while handling the camera result is logged, and an error message is
            // shown to the user.
            imagePickerHelper?.cameraIntentHelper?.onActivityResult(requestCode, resultCode, data)
        } catch (e: Exception) {
            e.printStackTrace()
            showSnackBar(getString(R.string.something_went_wrong_error))
        }
    }

    /**
     * Opens the image source bottom sheet with the current referrer and a fixed "photos_album"
     * location. onAddPhotoRequested routes here, and any failure to show the sheet is only
     * printed.
     */
    override fun hideLoading() {
        try {
            val bundle = Bundle().apply {
                putString("eventReferrer", eventReferrer)
                putString("eventLoc", "photos_album")
            }

            imagePickerSheet = ImagePickerBottomSheetFragment().apply { arguments = bundle }
            imagePickerSheet?.show(supportFragmentManager, "BottomSheet Fragment")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Launches the visibility settings screen with request code 3. Its result comes back through
     * onActivityResult to the presenter.
     */
    override fun openPhotoVisibilitySetting(options: Array<String>, selectedIndex: Int) {
        startActivityForResult(Intent(this, PhotoVisibilitySettingActivity::class.java), 3)
    }

    override fun openPhotoGallery() {
        finish()
    }

    override fun openFacebookImport() {
        sendPhotoUploadEvent(MyPhotosFirebaseEvent.myphotos_upload_facebook, "Facebook")
        imagePickerHelper?.openFacebook(eventReferrer, eventLocation)
    }

    /**
     * Swaps the scene root to the loading layout created in initScenes.
     */
    override fun showLoading() {
        TransitionManager.go(sceneLoading!!)
    }

    /**
     * Makes the progress bar visible only when false is passed; true leaves it as it is.
     * stopRefreshing(false) is the matching call that hides it.
     */
    override fun setRefreshing(startRefreshing: Boolean) {
        if (!startRefreshing) progressBar?.visibility = View.VISIBLE
    }

    override fun logout() {
        ZalvaraUtils.logout(this)
    }

    /**
     * Enters the empty-state scene and relabels the add button.
     */
    override fun showNoPhotos() {
        TransitionManager.go(mSceneEmpty)
        addMoreButton?.text = "Add Photos"
    }

    /**
     * The RecyclerView belongs to the listing scene, so it is looked up only after the transition.
     * Each call builds a fresh three-column staggered grid and adapter, and the presenter is
     * passed to the adapter so item taps reach it.
     */
    override fun showPhotoListing(pictureList: List<PictureUrlWithStatus>?) {
        TransitionManager.go(sceneListing!!)
        sceneListing?.sceneRoot?.also {
            val listingRecyclerView = it.findViewById<RecyclerView>(R.id.actPhoto_recyclerview)
            listingRecyclerView?.also { recyclerView ->
                recyclerView.setHasFixedSize(true)
                layoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
                recyclerView.layoutManager = layoutManager
                recyclerView.adapter = PhotoListingAdapter(this, pictureList, presenter)
            }
        }
    }

    /**
     * Returns early once onDestroy has nulled the presenter. A status of "P", matched
     * case-insensitively, shows the awaiting-approval text and leaves the image without a click
     * listener. Any other status makes a tap on the image call presenter.onPhotoClicked(0).
     */
    override fun showSinglePhoto(pictureList: List<PictureUrlWithStatus>?) {
        if(presenter == null) return
        TransitionManager.go(sceneSinglePhoto!!)
        val imageView = sceneSinglePhoto?.sceneRoot?.getChildAt(0)?.findViewById<ImageView>(R.id.single_profile_id)
        val status = pictureList?.getOrNull(0)?.status
        if ("P".equals(status, true)) {
            sceneSinglePhoto?.sceneRoot?.getChildAt(0)?.findViewById<TextView>(R.id.tv_single_photo_status)?.apply {
                setText(R.string.photo_info_awaiting_aprovel)
            }
        } else imageView?.setOnClickListener { presenter?.onPhotoClicked(0) }

        imageView?.also {
            try {
                // Loads the first photo's URL, fitted and center-cropped into the image view; any
                // exception is only printed.
                Picasso.with(this)
                    .load(pictureList!![0].url)
                    .fit()
                    .centerCrop()
                    .into(it)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    /**
     * Sends the parallel URL and status arrays plus the tapped index to the album screen with
     * request code 10, so the arrays must match the order of the list shown.
     */
    override fun selectPhotoPosition(position: Int) {
        val uploadPhotoAlbumIntent = Intent(applicationContext, UploadPhotoAlbumActivity::class.java)
        uploadPhotoAlbumIntent.putExtra("images", photoUrls?.toTypedArray())
        uploadPhotoAlbumIntent.putExtra("status", photoStatuses?.toTypedArray())
        uploadPhotoAlbumIntent.putExtra("position", position)
        startActivityForResult(uploadPhotoAlbumIntent, 10)
    }

    /**
     * Reuses the launching intent as the result data, adds "PHOTO_ADDED" to it and finishes with
     * RESULT_OK.
     */
    override fun onBackPressed() {
        val intent = intent
        intent.putExtra("PHOTO_ADDED", photoAddedCount)
        setResult(Activity.RESULT_OK, intent)
        this.finish()
    }

    /**
     * Injection must precede setUp, and setUp creates the presenter, so attachView only has
     * something to attach after it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.myphoto)
        Injector.getInjector().inject(this)
        ZalvaraUtils.gaTracker(this, "My Photos")
        setUp()
        presenter?.attachView(this)
        // During registration, showPhotos(null) yields a count of 0 and so enters the empty scene
        // without any network fetch.
        val regLogger = PreferenceUtil.getInstance(applicationContext).getPreference("reg_logger")
        if (regLogger != null) {
            showPhotos(null)
            progressBar?.visibility = View.GONE
            setupRegisteredState()
        } else {
            // Request headers are derived from stored preferences and passed with the member login
            // to the presenter's fetch.
            val headers = BaseAPI.getHeader(PreferenceUtil.getInstance(this))
            presenter?.fetchProfilePhotos(memberLogin, headers)
            presenter?.refreshPhotoState(false)
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, IntentFilter("photo_update"))
    }

    /**
     * After this the presenter is null, so late callbacks that check it, such as handlePhotoClick
     * and showSinglePhoto, do nothing.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterPhotoReceiver()
        presenter?.detachView()
        presenter = null
    }

    override fun openCamera() {
        sendPhotoUploadEvent(MyPhotosFirebaseEvent.myphotos_upload_camera, "Camera")
        imagePickerHelper?.openCamera(eventReferrer, eventLocation, false)
    }

    override fun showMessageById(msgId: Int) {
        showMessage(msgId)
    }

    override fun setPhotoCount(photoCount: Int) {
    }

    override fun openGallery() {
        try {
            sendPhotoUploadEvent(MyPhotosFirebaseEvent.myphotos_upload_gallery, "Gallery")
            imagePickerHelper?.openGallery(eventReferrer, eventLocation)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Stores the referrer and location chosen in the bottom sheet before dispatching, so the
     * picker helper calls that follow use them.
     */
    override fun onImageSourceSelected(enableSdCardExport: Boolean, eventReferrer: String, eventLoc: String, which: Int) {
        this.eventReferrer = eventReferrer
        this.eventLocation = eventLoc
        openImageSource(which)
    }

    /**
     * Maps source indices 0, 1 and 2 to the presenter's first, second and third selection
     * handlers; any other index is ignored.
     */
    override fun openImageSource(which: Int) {
        when (which) {
            0 -> {
                presenter?.onFirstImageSourceSelected()
            }
            1 -> {
                presenter?.onSecondImageSourceSelected()
            }
            2 -> {
                presenter?.onThirdImageSourceSelected()
            }
            else -> {
            }
        }
    }

    override fun onImagePicked(requestCode: Int, resultCode: Int, data: Intent?) {
        imagePickerHelper?.handleImageResult(requestCode, resultCode, data)
    }

    override fun onAddPhotoRequested() {
        hideLoading()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        presenter?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRetryClicked() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * Does nothing when the presenter is null. Both the settings text and the settings message
     * lead to the same presenter call.
     */
    fun handlePhotoClick(id: Int) {        // Handle screen clicks
        presenter?.let {
            when (id) {
                android.R.id.home -> onBackPressed()
                R.id.iv_overlay_ripple -> it.onOverlayClicked()
                R.id.photo_settings -> it.onPhotoSettingsClicked()
                R.id.setting_msg -> it.onPhotoSettingsClicked()
                else -> {
                }
            }
        }
    }


    /**
     * Handles the toolbar's up arrow like the back button, so the same result is returned to the
     * caller.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Shows the swipe indicator and refreshes state with true before refetching. showPhotos clears
     * the indicator through stopRefreshing(true) when the data arrives.
     */
    override fun onRefresh() {
        swipeContainer?.isRefreshing = true
        presenter?.refreshPhotoState(true)
        val headers = BaseAPI.getHeader(PreferenceUtil.getInstance(this))
        presenter?.fetchProfilePhotos(memberLogin, headers)
    }

    /**
     * Passes a server error to the shared error handler; a null error is treated as a network
     * failure and shown as a message.
     */
    override fun showRecommendationError(error: SOARecommendationModel.Error?) {
        error?.let {
            ZalvaraUtils.handleErrorResponse(error, this, null)
        } ?: run {
            showMessage(getString(R.string.snackbar_error_network))
        }
    }

    /**
     * A count of "3" parses to 3, builds three pictures and, with a stored
     * "key_maximum_photo_allowed" of 6, sets UPLOAD_PHOTO_LIMIT to 3 before the listing scene is
     * shown. One picture shows the single-photo scene. Null data or a zero count shows the empty
     * scene.
     */
    override fun showPhotos(profilePhotos: GenericData<List<ProfilePhotosData>>?) {
        // Clears only the swipe indicator; the progress bar is left as it is.
        stopRefreshing(true)
        val count = profilePhotos?.data?.getOrNull(0)?.count?.toInt() ?: 0
        if (count > 0) {
            profilePhotos?.let {
                val pictureList = buildPictureList(it)
                val preference = PreferenceUtil.getInstance(this)
                val maxPhotoAllowed = preference.getPreferenceInt("key_maximum_photo_allowed")
                AppConstants.UPLOAD_PHOTO_LIMIT = maxPhotoAllowed.minus(pictureList.size)
                if (pictureList.size > 1)
                    showPhotoListing(pictureList)
                else
                    showSinglePhoto(pictureList)
            }
        } else {
            showNoPhotos()
        }
    }

    /**
     * Binds views and listeners before reading the intent extras and preferences that the
     * presenter's constructor needs. The photo lists are created here as well, so buildPictureList
     * only works after setUp.
     */
    override fun setUp() {
        setupToolbar()
        bindViews()
        setClickListeners()
        memberLogin = AppPreferenceHelper.getInstance(this).memberInfo.memberLogin
        isRegistration = intent.getBooleanExtra("IS_REGISTRATION", false)
        eventReferrer = intent.getStringExtra("evt_ref") ?: ""
        eventLocation = intent.getStringExtra("evt_loc") ?: ""
        TrackingHelper.setCustomScreenLogName(TrackingHelper.SCREENLOGGER.MYPHOTOS)
        ContextInitializer(applicationContext)
        // FacebookSupport receives the activity through a weak reference as well as directly as
        // the listener.
        val wkRef = WeakReference(this)
        val facebookSupport = FacebookSupport(wkRef, this, eventReferrer, eventLocation)
        imagePickerHelper = PhotoUploadUtility(this, this, this)
        photoUrls = ArrayList()
        photoStatuses = ArrayList()
        // Extras from the previous screen tell the presenter whether an import source was already
        // chosen; -1 means no selection was passed.
        val isImportSelectedScreen = intent.getBooleanExtra("IS_IMPORT_SELECTED_FROM_PREVIOUS_SCREEN", false)
        val intentSelection = intent.getIntExtra("INTENT_SELECTION", -1)
        val prefManager = PreferenceUtil.getInstance(this)
        val status = prefManager.getPreference("logger_photograph_status") ?: ""
        val params = ZalvaraUtils.addDefaultParameter(applicationContext, null)
        presenter = TrackableView(isImportSelectedScreen, intentSelection, isRegistration, status, memberLogin, params, eventReferrer, eventLocation, PreferenceUtil.getInstance(this), AppPreferenceHelper.getInstance(this))
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, IntentFilter("photo_update"))
    }

    /**
     * Builds an upload event from the enum constant's name and the source medium, and sends it
     * with the photo upload schema.
     */
    fun sendPhotoUploadEvent(event: MyPhotosFirebaseEvent, medium: String) {
        val data = projectTracking.buildUploadEvent(event.name, medium = medium)
        kafkaTracker.track(Schema.schema_photo_upload, data)
    }

    override fun saveImagePath(imgPath: String?) {
        PreferenceUtil.getInstance(applicationContext).setPreference("img_path", imgPath)
    }

    /**
     * True clears the swipe indicator, while false hides the progress bar instead.
     */
    override fun stopRefreshing(startRefreshing: Boolean) {
        if (startRefreshing) swipeContainer?.isRefreshing = false else progressBar?.visibility = View.GONE
    }

    /**
     * The stored value is read back in setUp the next time the screen opens and is passed to the
     * presenter.
     */
    override fun saveLoggerPhotographStatus(loggerPhotographStatus: String?) {
        PreferenceUtil.getInstance(applicationContext).setPreference("logger_photograph_status", loggerPhotographStatus)
    }
}
