package inbox

import com.zalvara.android.data.retrofitwrapper.Resource
import items.ListItem

/**
 * What the inbox listing screen shows: nothing loaded yet, or the listing's rows with their
 * loading state.
 */
sealed class InboxState {
    object Idle : InboxState()

    data class Listing(val resource: Resource<List<ListItem>>) : InboxState()
}
