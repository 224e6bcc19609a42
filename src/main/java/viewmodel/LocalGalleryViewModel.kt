package viewmodel

import android.content.ContentUris
import android.content.Context
import android.provider.MediaStore
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zalvara.android.data.parcelable_object.CommonPhotoUploadPojo
import com.zalvara.android.data.parcelable_object.GalleryAlbum
import executors.AppExecutors
import javax.inject.Inject

/**
 * The device's photos for the local gallery, read from the media store off the main thread: first
 * the albums, then an album's photos, newest first. Back from an album returns to the albums, and
 * back from the albums closes the gallery. [limit] caps how many photos may be picked.
 */
class LocalGalleryViewModel @Inject constructor(
    private val context: Context,
    private val executors: AppExecutors
) : ViewModel() {

    var limit: Int = 5

    private val state = MutableLiveData<GalleryState>()

    /** The gallery's state; the albums load when it is first read. */
    val galleryState: LiveData<GalleryState> by lazy {
        loadAlbums()
        state
    }

    fun navigateTo(fragmentName: String) {
        state.value = GalleryState.Loading
        executors.diskIO().execute { state.postValue(GalleryState.Photos(rows(fragmentName).map { it.first })) }
    }

    fun onBackPressed() {
        if (state.value is GalleryState.Photos) loadAlbums() else state.value = GalleryState.Close
    }

    private fun loadAlbums() {
        state.value = GalleryState.Loading
        executors.diskIO().execute {
            val albums = rows(null).groupBy { it.second }.map { (name, photos) ->
                GalleryAlbum(name, photos.first().first.uri, photos.size)
            }
            state.postValue(GalleryState.Albums(albums))
        }
    }

    /** The photos (of [album], or all), newest first, each with its album name. */
    private fun rows(album: String?): List<Pair<CommonPhotoUploadPojo, String>> {
        val columns = arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.BUCKET_DISPLAY_NAME)
        val cursor = context.contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
            album?.let { "${MediaStore.Images.Media.BUCKET_DISPLAY_NAME} = ?" }, album?.let { arrayOf(it) },
            "${MediaStore.Images.Media.DATE_ADDED} DESC"
        ) ?: return emptyList()
        return cursor.use {
            generateSequence { if (it.moveToNext()) it else null }.map { row ->
                val id = row.getLong(0)
                val uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id)
                CommonPhotoUploadPojo(id, row.getString(1), uri.toString()) to row.getString(2).orEmpty()
            }.toList()
        }
    }
}
