package app.profile.photos

import android.content.Intent
import com.zalvara.android.data.network.models.Photos.ProfilePhotosData
import com.zalvara.android.data.network.models.SOARecommendationModel
import com.zalvara.android.data.network.soa_api.base.GenericData
import com.zalvara.android.data.parcelable_object.PictureUrlWithStatus
import com.zalvara.android.ui.base.mvp.BaseView

/**
 * The My Photos screen as its presenter ([profilephotos.TrackableView]) drives it: the photo
 * scenes, the visibility-setting line, the image sources (camera, Facebook, gallery) and the
 * results coming back from them.
 */
interface ProfilePhotosView : BaseView {
    /** Sets up the screen's views; run once before the presenter is attached. */
    fun setUp()

    fun setPhotoCount(photoCount: Int)
    fun showRecommendationError(error: SOARecommendationModel.Error?)
    fun showMessageById(msgId: Int)
    fun selectPhotoPosition(position: Int)
    fun logout()

    /** Confirms that the photo visibility setting was saved. */
    fun showPhotoSettingSaved()
    fun showTitle(title: String?)
    fun openPhotoVisibilitySetting(options: Array<String>, selectedIndex: Int)
    fun openPhotoGallery()

    /** Image source by its index in the picker: 0 camera, 1 Facebook, 2 gallery. */
    fun openImageSource(which: Int)

    /** Opens the camera. */
    fun openCamera()

    /** Opens the Facebook photo import. */
    fun openFacebookImport()
    fun openGallery()
    fun onAddPhotoRequested()
    fun onRetryClicked()
    fun onImagePicked(requestCode: Int, resultCode: Int, data: Intent?)
    fun onCameraActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

    /** False shows the full progress bar; true leaves the swipe spinner to show the refresh. */
    fun setRefreshing(startRefreshing: Boolean)

    /** True stops the swipe spinner, false hides the progress bar. */
    fun stopRefreshing(startRefreshing: Boolean)

    /** The member's photos as the photos API answered them; null when there are none to show. */
    fun showPhotos(profilePhotos: GenericData<List<ProfilePhotosData>>?)
    fun showNoPhotos()
    fun showPhotoListing(pictureList: List<PictureUrlWithStatus>?)
    fun showSinglePhoto(pictureList: List<PictureUrlWithStatus>?)
    fun hasPendingUploads(): Boolean
    fun saveImagePath(imgPath: String?)
    fun saveLoggerPhotographStatus(loggerPhotographStatus: String?)
}
