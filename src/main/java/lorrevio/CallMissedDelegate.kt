package lorrevio

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import databinding.CallMissedBinding
import items.ListItem
import meetaction.MeetActionsHandler
import va.b_2
import va.f_2

/**
 * Same wiring as the premium-profile delegate, but for CallMissedByFreeMemberState rows with their
 * own binding.
 */
fun createCallMissedDelegate(actions: MeetActionsHandler): AdapterDelegate<List<ListItem>> {
    val initializer: b_2<CallMissedByFreeMemberState, CallMissedBinding>.() -> Unit =
        { X(CallMissedBinder(this, actions)) }
    return f_2(
        CallMissedInflater,
        CallMissedMatcher,
        initializer,
        CallMissedInflaterProvider
    )
}
