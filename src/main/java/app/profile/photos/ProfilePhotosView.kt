package app.profile.photos

import android.content.Intent
import com.zalvara.android.data.network.models.Photos.ProfilePhotosData
import com.zalvara.android.data.network.models.SOARecommendationModel
import com.zalvara.android.data.network.soa_api.base.GenericData
import com.zalvara.android.ui.base.mvp.BaseView

interface ProfilePhotosView : BaseView {
    fun communicateRefreshToActivity()
    fun setPhotoCount(count: Int)
    fun onActivityResult2(requestCode: Int, resultCode: Int, data: Intent?)
    fun showRecommendationError(model: SOARecommendationModel.Error?)
    fun showMessage(message: String?)
    fun selectPhotoPosition(position: Int)
    fun logout()
    /**
     * To show full screen loader
     */
    override fun showLoading()

    /**
     * To hide full screen loader.
     */
    override fun hideLoading()

    /**
     * Shows the content when data is available
     */
    fun showContent()

    /**
     * Shows the empty state element when no data is available.
     */
    fun showEmptyState()

    fun openPhotoGallery()
    fun removePhoto(position: Int)
    fun onImagePicked(requestCode: Int, resultCode: Int, data: Intent?)
    fun reloadPhotos()
    fun setRefreshing(isRefreshing: Boolean)
    /**
     * The wrapper, its list and each photo may all be null, so implementations must accept every
     * case.
     */
    fun showPhotos(list: GenericData<List<ProfilePhotosData?>?>?)
    fun updateToolbar()
    fun hasPendingUploads(): Boolean
    /**
     * Entries are nullable Strings, so implementations must tolerate null permission names.
     */
    fun requestPermissions(permissions: Array<String?>, requestCode: Int)
    fun showTitle(title: String)
}
