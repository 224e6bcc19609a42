/*
 * Builds the adapter delegate for missed-call rows by giving the library an inflater, a type
 * matcher, a LayoutInflater source and an initializer.
 */
package lorrevio

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import databinding.CallMissedBinding
import items.ListItem
import meetaction.MeetActionsHandler
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding

fun createCallMissedDelegate(actions: MeetActionsHandler): AdapterDelegate<List<ListItem>> {
    // Runs once for each new view holder and registers a CallMissedBinder, which then runs on
    // every bind with the shared actions handler.
    val initializer: AdapterDelegateViewBindingViewHolder<CallMissedByFreeMemberState, CallMissedBinding>.() -> Unit =
        { bind(CallMissedBinder(this, actions)) }
    return adapterDelegateViewBinding(
        CallMissedInflater,
        CallMissedMatcher,
        CallMissedInflaterProvider,
        initializer
    )
}
