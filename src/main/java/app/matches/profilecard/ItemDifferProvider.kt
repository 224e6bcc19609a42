/*
 * Builds a differ config that pairs a new DisplayableItemDiffCallback with AsyncDifferFactory's
 * shared background pool of two threads.
 */
package app.matches.profilecard

import androidx.recyclerview.widget.AsyncDifferConfig
import displayable.DisplayableItem

/**
 * Provides an [AsyncDifferConfig] that uses [DisplayableItemDiffCallback].
 */
object ItemDifferProvider {

    fun createDiffer(): AsyncDifferConfig<DisplayableItem> =
        AsyncDifferFactory.createDiffer(DisplayableItemDiffCallback())
}
