package astro

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog

/**
 * Popup listing a profile's horoscope documents; choosing one opens it.
 */
class AstroPopup(
    private val activity: Activity,
    private val links: List<String>,
    private val title: String
) {
    /** Shows the popup; with no documents it says so. */
    fun show() {
        val builder = AlertDialog.Builder(activity).setTitle(title.ifBlank { "Horoscope" })
        if (links.isEmpty()) {
            builder.setMessage("No horoscope has been added yet.")
        } else {
            val labels = links.indices.map { "Horoscope ${it + 1}" }.toTypedArray()
            builder.setItems(labels) { _, which ->
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(links[which])))
            }
        }
        builder.setPositiveButton("Close", null).show()
    }
}
