/*
 * Holds the inbox item list inside a Resource as the screen's list state.
 */
package app.inbox

import com.zalvara.android.data.retrofitwrapper.Resource
import items.ListItem

sealed class InboxListState {
    data class ListState(val list: Resource<List<ListItem>>) : InboxListState()
}
