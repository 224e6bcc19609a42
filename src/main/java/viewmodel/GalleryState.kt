package viewmodel

import com.zalvara.android.data.parcelable_object.CommonPhotoUploadPojo
import com.zalvara.android.data.parcelable_object.GalleryAlbum

/** What the local gallery shows: the albums, one album's photos, loading, or it closes. */
sealed class GalleryState {
    data class Albums(val albums: List<GalleryAlbum>) : GalleryState()
    data class Photos(val photos: List<CommonPhotoUploadPojo>) : GalleryState()
    object Loading : GalleryState()
    object Close : GalleryState()
}
