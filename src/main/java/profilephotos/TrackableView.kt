package profilephotos

import android.app.Activity
import android.content.Intent
import app.profile.photos.ProfilePhotosView
import com.google.gson.Gson
import com.zalvara.android.data.network.models.Photos.ProfilePhotosData
import com.zalvara.android.data.network.models.SOARecommendationModel
import com.zalvara.android.data.network.soa_api.base.BaseAPI
import com.zalvara.android.data.network.soa_api.base.GenericData
import com.zalvara.android.data.preference.AppPreferenceHelper
import com.zalvara.android.data.preference.PreferenceUtil
import facebook.FacebookHelper
import photoupload.PhotoUploadUtility
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Path
import retrofit2.http.QueryMap

/**
 * Presenter of the My Photos screen ([com.zalvara.android.ui.photo.MyPhotosActivity]): loads the
 * member's album from the photos API and shows it on the attached [ProfilePhotosView], keeps the
 * photo visibility line up to date, opens the image source the member picked (0 camera,
 * 1 Facebook, 2 gallery) and routes the screen's activity results.
 *
 * [isImportSelectedScreen] and [intentSelection] come from the image picker sheet that started the
 * screen with a source already chosen; that source is opened once, as soon as a view is attached.
 * [status] is the stored photograph status (who may see the photos), [params] the default query
 * parameters sent with each call.
 */
class TrackableView<V : ProfilePhotosView>(
    private val isImportSelectedScreen: Boolean,
    private val intentSelection: Int,
    private val isRegistration: Boolean,
    private var status: String,
    private val memberLogin: String?,
    private val params: Map<String, String>,
    private val eventReferrer: String?,
    private val eventLocation: String?,
    private val preferenceUtil: PreferenceUtil,
    private val appPreferenceHelper: AppPreferenceHelper
) {

    /** The photos API: the member's album with its photos and visibility status. */
    internal interface Service {
        @GET("api/profiles/{memberlogin}/photos")
        fun getProfilePhotos(
            @Path(value = "memberlogin", encoded = true) memberLogin: String,
            @HeaderMap headers: Map<String, String>,
            @QueryMap params: Map<String, String>
        ): Call<GenericData<List<ProfilePhotosData>>>
    }

    private object Client : BaseAPI() {
        val service: Service by lazy { createService(Service::class.java) }
    }

    private var view: V? = null
    private var pendingCall: Call<GenericData<List<ProfilePhotosData>>>? = null
    private var importHandled = false

    fun attachView(view: V) {
        this.view = view
        showVisibilityTitle()
        // Outside registration the source chosen on the previous screen opens right away; during
        // registration startRegistrationFlow opens it.
        if (!isRegistration) openImportedSource()
    }

    /** Drops the view and cancels a fetch still running, so no answer reaches a finished screen. */
    fun detachView() {
        pendingCall?.cancel()
        pendingCall = null
        view = null
    }

    /**
     * Registration: the member has no photos yet, so the source chosen on the previous screen
     * opens, or else the image picker sheet.
     */
    fun startRegistrationFlow() {
        if (!openImportedSource()) view?.onAddPhotoRequested()
    }

    /**
     * Loads the album of [memberLogin] (the signed-in member when null). A fetch already running is
     * not started twice; its answer serves both requests.
     */
    fun fetchProfilePhotos(memberLogin: String?, headers: Map<String, String>) {
        val login = memberLogin?.takeIf { it.isNotBlank() } ?: this.memberLogin?.takeIf { it.isNotBlank() }
            ?: preferenceUtil.getMemberLogin()
        if (pendingCall != null) return
        val call = Client.service.getProfilePhotos(login, headers, params)
        pendingCall = call
        call.enqueue(object : Callback<GenericData<List<ProfilePhotosData>>> {
            override fun onResponse(
                call: Call<GenericData<List<ProfilePhotosData>>>,
                response: Response<GenericData<List<ProfilePhotosData>>>
            ) {
                pendingCall = null
                val view = view ?: return
                view.stopRefreshing(false)
                when {
                    response.isSuccessful -> onPhotosLoaded(view, response.body())
                    response.code() == 401 || response.code() == 403 -> view.logout()
                    else -> {
                        view.stopRefreshing(true)
                        view.showRecommendationError(parseError(response))
                    }
                }
            }

            override fun onFailure(call: Call<GenericData<List<ProfilePhotosData>>>, t: Throwable) {
                pendingCall = null
                if (call.isCanceled) return
                val view = view ?: return
                view.stopRefreshing(false)
                view.stopRefreshing(true)
                view.showRecommendationError(null)
            }
        })
    }

    /**
     * Brings the screen up to date after a swipe ([fromSwipe] true, its spinner already turning)
     * or an upload broadcast (false: the progress bar shows while the album reloads): the
     * visibility or upload line is refreshed and the album fetched again.
     */
    fun refreshPhotoState(fromSwipe: Boolean) {
        val view = view ?: return
        showVisibilityTitle()
        if (!fromSwipe) view.setRefreshing(false)
        fetchProfilePhotos(memberLogin, BaseAPI.getHeader(preferenceUtil))
    }

    /** A tap on a photo of the grid or on the single photo opens the album at that position. */
    fun onPhotoClicked(position: Int) {
        view?.selectPhotoPosition(position)
    }

    /** The add-photo button: shows the image picker sheet. */
    fun onOverlayClicked() {
        view?.onAddPhotoRequested()
    }

    /** The visibility line and settings: opens the visibility setting at the current choice. */
    fun onPhotoSettingsClicked() {
        val selected = VISIBILITY.indexOfFirst { it.first == status }
        view?.openPhotoVisibilitySetting(VISIBILITY.map { it.second }.toTypedArray(), if (selected < 0) 0 else selected)
    }

    fun onFirstImageSourceSelected() {
        view?.openCamera()
    }

    fun onSecondImageSourceSelected() {
        view?.openFacebookImport()
    }

    fun onThirdImageSourceSelected() {
        view?.openGallery()
    }

    /**
     * Results of the screens started from My Photos: the visibility setting (3), the album (10),
     * the camera, and the gallery or Facebook import.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val view = view ?: return
        when (requestCode) {
            REQUEST_VISIBILITY -> if (resultCode == Activity.RESULT_OK) {
                data?.getStringExtra("photograph_status")?.let {
                    status = it
                    view.saveLoggerPhotographStatus(it)
                }
                showVisibilityTitle()
                view.showPhotoSettingSaved()
            }
            // The album may have deleted photos or changed the profile photo.
            REQUEST_ALBUM -> if (resultCode == Activity.RESULT_OK) refreshPhotoState(false)
            PhotoUploadUtility.REQUEST_CAMERA -> view.onCameraActivityResult(requestCode, resultCode, data)
            PhotoUploadUtility.REQUEST_GALLERY, FacebookHelper.REQUEST_FACEBOOK_PHOTO -> view.onImagePicked(requestCode, resultCode, data)
        }
    }

    private fun onPhotosLoaded(view: V, photos: GenericData<List<ProfilePhotosData>>?) {
        val album = photos?.data?.firstOrNull()
        album?.status?.takeIf { it.isNotBlank() }?.let { status = it }
        view.setPhotoCount(album?.count ?: album?.photos?.size ?: 0)
        view.showPhotos(photos)
        showVisibilityTitle()
    }

    /** The line above the photos: uploads still running, else who may see the photos. */
    private fun showVisibilityTitle() {
        val view = view ?: return
        val title = if (view.hasPendingUploads()) UPLOADING
        else VISIBILITY.firstOrNull { it.first == status }?.second ?: VISIBILITY[0].second
        view.showTitle(title)
    }

    /** Opens the source chosen on the previous screen, once; false when there is none. */
    private fun openImportedSource(): Boolean {
        if (!isImportSelectedScreen || importHandled || intentSelection !in 0..2) return false
        importHandled = true
        view?.openImageSource(intentSelection)
        return true
    }

    private fun parseError(response: Response<*>): SOARecommendationModel.Error? = try {
        response.errorBody()?.string()?.let { Gson().fromJson(it, SOARecommendationModel::class.java)?.error }
    } catch (e: Exception) {
        null
    }

    private companion object {
        const val REQUEST_VISIBILITY = 3
        const val REQUEST_ALBUM = 10
        const val UPLOADING = "Your photos are being uploaded"

        /** Photograph statuses and their labels, as the visibility setting offers them. */
        val VISIBILITY = listOf(
            "show_photo" to "Visible to all members",
            "when_i_contact" to "Visible to Premium members and members I contact",
            "only_when_i_contact" to "Visible only to members I contact"
        )
    }
}
