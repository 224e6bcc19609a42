/*
 * Decides identity and contents for DisplayableItems in three tiers. Any two photo-less profile
 * cards, of either variant, count as the same item. Two TypedItems match when their types match.
 * All other items are compared with equals. Both methods use the same rules, so a pair judged to
 * be the same item is also judged unchanged, and DiffUtil reports only inserts, removes and moves.
 */
package app.matches.profilecard

import androidx.recyclerview.widget.DiffUtil
import com.zalvara.android.data.complete_your_profile.card_type_1.ProfileWithoutPhotoCardData
import com.zalvara.android.data.complete_your_profile.card_type_2.ProfileWithoutPhotoCardDataAlternate
import displayable.DisplayableItem
import typeditem.TypedItem

/**
 * A [DiffUtil.ItemCallback] for [DisplayableItem]s.
 */
class DisplayableItemDiffCallback : DiffUtil.ItemCallback<DisplayableItem>() {

    fun isPlaceholderItem(item: DisplayableItem): Boolean =
        when (item) {
            is ProfileWithoutPhotoCardData -> true
            is ProfileWithoutPhotoCardDataAlternate -> true
            else -> false
        }

    override fun areItemsTheSame(oldItem: DisplayableItem, newItem: DisplayableItem): Boolean {
        // For example, an old ProfileWithoutPhotoCardData and a new
        // ProfileWithoutPhotoCardDataAlternate count as one item, so switching variants keeps the
        // row without rebinding it.
        return if (isPlaceholderItem(oldItem) && isPlaceholderItem(newItem)) {
            true
        } else if (oldItem is TypedItem && newItem is TypedItem) {
            // Only the type is compared. Two TypedItems of the same type whose other fields differ
            // are treated as the same, unchanged row.
            oldItem.type == newItem.type
        } else {
            oldItem == newItem
        }
    }

    override fun areContentsTheSame(oldItem: DisplayableItem, newItem: DisplayableItem): Boolean {
        return if (isPlaceholderItem(oldItem) && isPlaceholderItem(newItem)) {
            true
        } else if (oldItem is TypedItem && newItem is TypedItem) {
            oldItem.type == newItem.type
        } else {
            oldItem == newItem
        }
    }
}
