package accountdelete

import com.zalvara.android.data.parcelable_object.CommonPhotoUploadPojo

/** The success story's photos, up to [AccountDeleteViewModel.PHOTO_LIMIT]: both delete screens' view models keep one. */
class StoryPhotos {

    private val photos = ArrayList<CommonPhotoUploadPojo>()

    val all: List<CommonPhotoUploadPojo> get() = photos

    /** How many more photos the story takes; none once it holds the limit. */
    val room: Int get() = AccountDeleteViewModel.PHOTO_LIMIT - photos.size

    /** Adds what fits of [selected] and returns those. */
    fun add(selected: List<CommonPhotoUploadPojo>): List<CommonPhotoUploadPojo> = selected.take(room).also { photos += it }

    /** Removes [photo]; true when the story has no photo left. */
    fun remove(photo: CommonPhotoUploadPojo): Boolean {
        photos.remove(photo)
        return photos.isEmpty()
    }
}
