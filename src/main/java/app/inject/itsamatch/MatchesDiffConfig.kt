package app.inject.itsamatch

import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import app.matches.profilecard.ExceptionHandlingThreadFactory
import app.matches.profilecard.UncaughtExceptionLogger
import com.zalvara.android.ui.matches.revamp.data.ProfileId
import items.ListItem
import java.util.concurrent.Executors

object MatchesDiffConfig {

    private val executor by lazy {
        Executors.newFixedThreadPool(2, ExceptionHandlingThreadFactory(UncaughtExceptionLogger()))
    }

    private val DIFF_CALLBACK : DiffUtil.ItemCallback<ListItem> = object : DiffUtil.ItemCallback<ListItem>(){
        override fun areItemsTheSame(oldItem: ListItem, newItem: ListItem): Boolean {
            // Profiles match by id, so a changed profile shows as an update, not a removal plus an
            // insert; other items match by equality.
            if (oldItem is ProfileId && newItem is ProfileId) {
                return oldItem.id == newItem.id
            }
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: ListItem, newItem: ListItem): Boolean {
            return oldItem == newItem
        }

    }

    fun createDiffConfig() : AsyncDifferConfig<ListItem> {
        // Every adapter shares one two-thread pool, so diffs run off the main thread.
        return AsyncDifferConfig.Builder<ListItem>(DIFF_CALLBACK)
            .setBackgroundThreadExecutor(executor).build()
    }
}
