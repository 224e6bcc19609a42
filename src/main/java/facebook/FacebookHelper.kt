package facebook

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent

/**
 * Picks photos from the member's Facebook photos through the Facebook app's image picker.
 */
object FacebookHelper {

    /** Request code of the Facebook photo pick. */
    const val REQUEST_FACEBOOK_PHOTO = 64206

    private const val FACEBOOK_PACKAGE = "com.facebook.katana"

    /**
     * Opens the Facebook app to pick an image. Returns false when the Facebook app cannot pick
     * images on this device.
     */
    @JvmStatic
    fun openFacebookPhotos(activity: Activity): Boolean {
        val intent = Intent(Intent.ACTION_GET_CONTENT).setType("image/*").setPackage(FACEBOOK_PACKAGE)
        return try {
            activity.startActivityForResult(intent, REQUEST_FACEBOOK_PHOTO)
            true
        } catch (e: ActivityNotFoundException) {
            false
        }
    }

    /** Told when a Facebook photo pick has answered. */
    interface FacebookResponseListener {
        fun onFacebookResponse()
    }
}
