package recentlyjoined

import android.content.Context
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.bumptech.glide.Glide
import com.zalvara.android.ui.profile.detail.data.GenderEnum

/**
 * Premium pitch for a recently joined profile, which free members cannot contact yet: the
 * profile's photo, why, and an upgrade button.
 */
object RecentlyJoinedDialog {

    /**
     * Shows the pitch with the photo at [imageUrl] (none when null); [gender] is the profile's and
     * picks the pronoun. [actions] tracks the dialog and opens the plans.
     */
    @JvmStatic
    fun show(context: Context, imageUrl: String?, gender: GenderEnum?, actions: RecentlyJoinedFactory) {
        val pronoun = if (gender == GenderEnum.FEMALE) "She" else "He"
        val padding = (24 * context.resources.displayMetrics.density).toInt()
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            setPadding(padding, padding, padding, 0)
            if (imageUrl != null) {
                val photo = ImageView(context)
                val size = (96 * context.resources.displayMetrics.density).toInt()
                addView(photo, LinearLayout.LayoutParams(size, size))
                Glide.with(context).load(imageUrl).into(photo)
            }
            addView(TextView(context).apply {
                text = "$pronoun joined recently. Only Premium members can contact new members for now."
            })
        }
        AlertDialog.Builder(context)
            .setTitle("Recently joined")
            .setView(content)
            .setPositiveButton("Upgrade") { _, _ -> actions.onUpgrade() }
            .setNegativeButton("Later") { dialog, _ -> dialog.dismiss() }
            .setOnDismissListener { actions.onDismissed() }
            .show()
        actions.onShown()
    }
}
