package app.matches.profilecard

import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import displayable.DisplayableItem

/**
 * Provides an [AsyncDifferConfig] for [DisplayableItem]s compared by equality.
 */
object ProfileDifferProvider {

    /**
     * A callback instance that can determine whether two [DisplayableItem] represent
     * the same Item and/or the contents of two items have changed.
     */
    private val DIFF_CALLBACK =
        object : DiffUtil.ItemCallback<DisplayableItem>() {
            // Identity and contents both use equals, so a changed item is reported as a removal
            // plus an insertion, not an update.
            override fun areItemsTheSame(
                oldItem: DisplayableItem,
                newItem: DisplayableItem
            ): Boolean {
                return oldItem == newItem
            }

            override fun areContentsTheSame(
                oldItem: DisplayableItem,
                newItem: DisplayableItem
            ): Boolean {
                return oldItem == newItem
            }
        }

    /**
     * Diffs run on AsyncDifferFactory's shared pool.
     */
    fun createDiffer(): AsyncDifferConfig<DisplayableItem> = AsyncDifferFactory.createDiffer(DIFF_CALLBACK)
}
