/*
 * Builds the adapter delegate for premium-profile ended-call rows by giving the library an
 * inflater, a type matcher, a LayoutInflater source and an initializer.
 */
package lorrevio

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import databinding.PremiumProfileCallBinding
import items.ListItem
import meetaction.MeetActionsHandler
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding

fun createPremiumProfileCallDelegate(actions: MeetActionsHandler): AdapterDelegate<List<ListItem>> {
    // Runs once for each new view holder and registers a PremiumProfileCallBinder, which then
    // rebinds that holder on every bind with the shared actions handler.
    val initializer: AdapterDelegateViewBindingViewHolder<PremiumProfileCallEndedState, PremiumProfileCallBinding>.() -> Unit =
        { bind(PremiumProfileCallBinder(this, actions)) }
    return adapterDelegateViewBinding(
        PremiumProfileCallInflater,
        PremiumProfileCallMatcher,
        PremiumProfileInflaterProvider,
        initializer
    )
}
