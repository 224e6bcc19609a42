/*
 * Supplies the AsyncDifferConfig that MatchesDelegatesAdapter uses to diff ListItem lists.
 */
package app.inject.itsamatch

import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import com.zalvara.android.ui.matches.revamp.data.ProfileId
import items.ListItem
import app.matches.profilecard.AsyncDifferFactory

object MatchesDiffConfig {

    private val DIFF_CALLBACK : DiffUtil.ItemCallback<ListItem> = object : DiffUtil.ItemCallback<ListItem>(){
        override fun areItemsTheSame(oldItem: ListItem, newItem: ListItem): Boolean {
            // Profiles match by id alone. An old and a new ProfileId with id "a" but changed
            // fields count as one item, then fail areContentsTheSame and are rebound in place.
            if (oldItem is ProfileId && newItem is ProfileId) {
                return oldItem.id == newItem.id
            }
            // Any other pair matches only when equal, so a changed non-profile item shows as a
            // removal plus an insertion.
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: ListItem, newItem: ListItem): Boolean {
            return oldItem == newItem
        }

    }

    fun createDiffConfig() : AsyncDifferConfig<ListItem> {
        // Every adapter diffs off the main thread on AsyncDifferFactory's shared pool.
        return AsyncDifferFactory.createDiffer(DIFF_CALLBACK)
    }
}
