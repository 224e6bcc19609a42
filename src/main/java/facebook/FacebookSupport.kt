package facebook

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import java.lang.ref.WeakReference

/**
 * Photo import from the member's Facebook account for a screen ([activityRef]), tagged with where
 * it was started from. The Facebook app (or site) is opened on the member's photos; the screen
 * hears through [listener] when that cannot be done.
 */
class FacebookSupport(
    private val activityRef: WeakReference<out Activity>,
    private val listener: FacebookResponseListener,
    val eventReferrer: String?,
    val eventLocation: String?
) {
    /** Told how a Facebook import went; every callback is optional. */
    interface FacebookResponseListener {
        fun onFacebookPhotosSelected(photoUrls: List<String>) {}
        fun onFacebookError(message: String?) {}
        fun onCancelled() {}
    }

    /** Opens the member's Facebook photos. */
    fun openPhotos() {
        val activity = activityRef.get() ?: return
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(PHOTOS_URL)))
        } catch (e: ActivityNotFoundException) {
            listener.onFacebookError(e.message)
        }
    }

    companion object {
        private const val PHOTOS_URL = "https://m.facebook.com/me/photos"
    }
}
