/*
 * Compares inbox rows for the async differ.
 */
package app.inbox

import androidx.recyclerview.widget.DiffUtil
import com.zalvara.android.ui.matches.revamp.data.ProfileOrBannerId
import items.ListItem

class ProfileOrBannerDiffCallback : DiffUtil.ItemCallback<ListItem>() {
    override fun areItemsTheSame(oldItem: ListItem, newItem: ListItem): Boolean {
        // Two profiles or banners match by id alone, and the same check is used for contents, so a
        // row whose id is unchanged is not rebound; mixed or other rows fall back to equals.
        return if (oldItem is ProfileOrBannerId && newItem is ProfileOrBannerId)
            oldItem.id == newItem.id
        else oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: ListItem, newItem: ListItem): Boolean {
        return if (oldItem is ProfileOrBannerId && newItem is ProfileOrBannerId)
            oldItem.id == newItem.id
        else oldItem == newItem
    }
}
