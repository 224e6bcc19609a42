package photoupload

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import androidx.appcompat.app.AppCompatActivity
import com.zalvara.android.service.photo.UploadService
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
    }

    /** Takes a photo with the camera app and saves it to a file of the app's cache. */
    class CameraIntentHelper(private val activity: Activity, private val onPhotoTaken: (String) -> Unit) {

        /** Starts the camera app; false when the device has none. */
        fun startCamera(): Boolean = try {
            activity.startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA)
            true
        } catch (e: ActivityNotFoundException) {
            false
        }

        /** Handles the camera's answer; other request codes are ignored. */
        fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            if (requestCode != REQUEST_CAMERA || resultCode != Activity.RESULT_OK) return
            @Suppress("DEPRECATION")
            val bitmap = data?.extras?.get("data") as? Bitmap ?: return
            val file = File(activity.cacheDir, "camera_${System.currentTimeMillis()}.jpg")
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            onPhotoTaken(file.absolutePath)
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

    /** Opens the gallery; [ref] and [location] are sent with the upload for tracking. */
    fun openGallery(ref: String?, location: String?) {
        remember(ref, location)
        val intent = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
        try {
            activity.startActivityForResult(intent, REQUEST_GALLERY)
        } catch (e: ActivityNotFoundException) {
            errorListener.onPhotoUploadError(ERROR_NO_PICKER)
        }
    }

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
            REQUEST_GALLERY, FacebookHelper.REQUEST_FACEBOOK_PHOTO -> {
                if (requestCode == FacebookHelper.REQUEST_FACEBOOK_PHOTO) {
                    (facebookListener as? FacebookHelper.FacebookResponseListener)?.onFacebookResponse()
                }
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
        const val REQUEST_CAMERA = 7101
        const val REQUEST_GALLERY = 7102

        /** No app can take or pick the photo. */
        const val ERROR_NO_PICKER = 1

        /** The picked image could not be read. */
        const val ERROR_READ_FAILED = 2
    }
}
