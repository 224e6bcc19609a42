package deeplink

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import profiledetail.OpenDeepLink

/**
 * Opens the target of a deep link from the profile page: the app screen registered for the url,
 * else the browser.
 */
object DeepLinkHandler {

    /** Opens [link]; returns false when nothing can open it. */
    @JvmStatic
    fun handle(activity: Activity, link: OpenDeepLink): Boolean {
        if (link.url.isBlank()) return false
        val uri = Uri.parse(link.url)
        val inApp = Intent(Intent.ACTION_VIEW, uri).setPackage(activity.packageName)
        return try {
            if (inApp.resolveActivity(activity.packageManager) != null) activity.startActivity(inApp)
            else activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
            true
        } catch (e: ActivityNotFoundException) {
            false
        }
    }
}
