package photoupload

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import com.zalvara.android.data.parcelable_object.GalleryAlbum
import com.zalvara.android.service.photo.UploadService
import com.zalvara.android.ui.photo.gallery.GalleryActivity
import facebook.FacebookHelper
import java.io.File
import java.io.FileOutputStream

/**
 * Lets the member pick a photo from the camera, the gallery or Facebook and hands the picked
 * file to [UploadService]. The host forwards its activity results to [handleActivityResult].
 * [facebookListener] is told when a Facebook pick answers when it is a
 * [FacebookHelper.FacebookResponseListener].
 */
class PhotoUploadUtility(
    private val activity: AppCompatActivity,
    private val errorListener: UploadErrorListener,
    private val facebookListener: Any? = null
) {

    /** Told when picking or handing over a photo fails or is cancelled. */
    interface UploadErrorListener {
        fun onUploadError(errorCode: Int) {}

        fun onPhotoUploadError(errorCode: Int) {
            onUploadError(errorCode)
        }

        fun onUploadCancelled() {}

        /** Told of a failure with the message's string resource. */
        fun onErrorReceived(message: Int) {}
    }

    /** Takes a photo with the camera app, which writes it full size to a file of the app's cache. */
    class CameraIntentHelper(private val activity: Activity, private val onPhotoTaken: (String) -> Unit) {

        /** The file the camera app writes the last started photo to. */
        private var file: File? = null

        /** Starts the camera app; false when the device has none. */
        fun startCamera(): Boolean = try {
            val target = File(activity.cacheDir, "camera_${System.currentTimeMillis()}.jpg").also { file = it }
            val output = FileProvider.getUriForFile(activity, "${activity.packageName}.fileprovider", target)
            activity.startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, output)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), REQUEST_CAMERA)
            true
        } catch (e: ActivityNotFoundException) {
            false
        }

        /** Handles the camera's answer; other request codes are ignored. */
        fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            if (requestCode != REQUEST_CAMERA || resultCode != Activity.RESULT_OK) return
            val taken = file?.takeIf { it.length() > 0 } ?: return
            onPhotoTaken(taken.absolutePath)
        }
    }

    private var eventRef: String? = null
    private var eventLocation: String? = null

    /** The camera helper of the last camera start, null before one. */
    @get:JvmName("cameraIntentHelperOrNull")
    var cameraIntentHelper: CameraIntentHelper? = null
        private set

    /** Same value as [cameraIntentHelper]. */
    @get:JvmName("cameraHelperOrNull")
    val cameraHelper: CameraIntentHelper? get() = cameraIntentHelper

    /** Same value as [cameraIntentHelper]. */
    fun getCameraHelper(): CameraIntentHelper? = cameraIntentHelper

    /**
     * Opens the device's gallery (GalleryActivity on the albums of the media store); the photos
     * picked there are uploaded with [ref] and [location] for tracking.
     */
    fun openGallery(ref: String?, location: String?) {
        remember(ref, location)
        val albums = deviceAlbums()
        if (albums == null) {
            errorListener.onPhotoUploadError(ERROR_NO_PICKER)
            return
        }
        val intent = Intent(activity, GalleryActivity::class.java)
            .putExtra(GalleryActivity.intentKey, albums)
            .putExtra("EVENT_REF", ref)
            .putExtra("EVENT_LOC", location)
        activity.startActivityForResult(intent, REQUEST_GALLERY)
    }

    /** The albums of the media store with their photo counts, newest photo's album first; null without a media store. */
    private fun deviceAlbums(): ArrayList<GalleryAlbum>? {
        val columns = arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME)
        val cursor = activity.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null, "${MediaStore.Images.Media.DATE_ADDED} DESC")
            ?: return null
        val counts = LinkedHashMap<String, Int>()
        cursor.use {
            while (it.moveToNext()) it.getString(1)?.let { name -> counts[name] = (counts[name] ?: 0) + 1 }
        }
        return ArrayList(counts.map { (name, count) -> GalleryAlbum(name, null, count) })
    }

    /** Same as [openGallery]. */
    fun launchGallery(ref: String?, location: String?) = openGallery(ref, location)

    /** Same as [openCamera]; [onDone] is kept for callers, the taken photo is always uploaded. */
    fun launchCamera(ref: String?, location: String?, sendNow: Boolean, @Suppress("UNUSED_PARAMETER") onDone: () -> Unit) =
        openCamera(ref, location, sendNow)

    /** Same as [openFacebook]. */
    fun launchFacebook(ref: String?, location: String?) = openFacebook(ref, location)

    /** Same value as [cameraIntentHelper]. */
    fun cameraIntentHelper(): CameraIntentHelper? = cameraIntentHelper

    /** Same as [openGallery]. */
    fun uploadFromGallery(ref: String?, location: String?) = openGallery(ref, location)

    /** Same as [openGallery], with the upload category and subcategory as tracking values. */
    fun startGallery(category: String?, subcategory: String?) = openGallery(category, subcategory)

    /** Opens the camera; [sendNow] is kept for callers, the taken photo is always uploaded. */
    fun openCamera(ref: String?, location: String?, @Suppress("UNUSED_PARAMETER") sendNow: Boolean) {
        remember(ref, location)
        val helper = CameraIntentHelper(activity) { path -> upload(path) }
        cameraIntentHelper = helper
        if (!helper.startCamera()) errorListener.onPhotoUploadError(ERROR_NO_PICKER)
    }

    /** Same as [openCamera], with the upload category and subcategory as tracking values. */
    fun startCamera(category: String?, subcategory: String?, sendNow: Boolean) =
        openCamera(category, subcategory, sendNow)

    /** Opens the Facebook photo picker. */
    fun openFacebook(ref: String?, location: String?) {
        remember(ref, location)
        if (!FacebookHelper.openFacebookPhotos(activity)) errorListener.onPhotoUploadError(ERROR_NO_PICKER)
    }

    /** Same as [openFacebook]. */
    fun uploadFromFacebook(ref: String?, location: String?) = openFacebook(ref, location)

    /** Same as [openFacebook], with the upload category and subcategory as tracking values. */
    fun startFacebook(category: String?, subcategory: String?) = openFacebook(category, subcategory)

    /**
     * Handles the result of a pick started here: the picked image is copied to the cache and
     * uploaded. A cancelled pick is reported to the listener; other request codes are ignored.
     */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_CAMERA -> {
                if (resultCode == Activity.RESULT_OK) cameraIntentHelper?.onActivityResult(requestCode, resultCode, data)
                else errorListener.onUploadCancelled()
            }
            REQUEST_GALLERY -> if (resultCode != Activity.RESULT_FIRST_USER) errorListener.onUploadCancelled()
            FacebookHelper.REQUEST_FACEBOOK_PHOTO -> {
                (facebookListener as? FacebookHelper.FacebookResponseListener)?.onFacebookResponse()
                val uri = data?.data
                if (resultCode != Activity.RESULT_OK || uri == null) {
                    errorListener.onUploadCancelled()
                    return
                }
                val path = copyToCache(uri)
                if (path == null) errorListener.onPhotoUploadError(ERROR_READ_FAILED) else upload(path)
            }
        }
    }

    /** Same as [handleActivityResult]. */
    fun handleImageResult(requestCode: Int, resultCode: Int, data: Intent?) =
        handleActivityResult(requestCode, resultCode, data)

    private fun remember(ref: String?, location: String?) {
        eventRef = ref
        eventLocation = location
    }

    private fun copyToCache(uri: Uri): String? = try {
        val file = File(activity.cacheDir, "picked_${System.currentTimeMillis()}.jpg")
        activity.contentResolver.openInputStream(uri)?.use { input ->
            FileOutputStream(file).use { output -> input.copyTo(output) }
        }?.let { file.absolutePath }
    } catch (e: Exception) {
        null
    }

    private fun upload(path: String) {
        val intent = Intent(activity, UploadService::class.java)
            .putStringArrayListExtra(UploadService.EXTRA_PHOTO_PATHS, arrayListOf(path))
            .putExtra(UploadService.EXTRA_EVENT_REF, eventRef)
            .putExtra(UploadService.EXTRA_EVENT_LOC, eventLocation)
        activity.startService(intent)
    }

    companion object {
        /** The request codes the photo screens route by: camera 100, gallery (GalleryActivity) 1. */
        const val REQUEST_CAMERA = 100
        const val REQUEST_GALLERY = 1

        /** No app can take or pick the photo. */
        const val ERROR_NO_PICKER = 1

        /** The picked image could not be read. */
        const val ERROR_READ_FAILED = 2
    }
}
