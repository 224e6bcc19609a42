package lorrevio

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import databinding.PremiumProfileCallBinding
import items.ListItem
import meetaction.MeetActionsHandler
import va.b_2
import va.f_2

/**
 * Builds the list delegate for PremiumProfileCallEndedState rows. Each holder gets its own binder
 * tied to the given actions.
 */
fun createPremiumProfileCallDelegate(actions: MeetActionsHandler): AdapterDelegate<List<ListItem>> {
    val initializer: b_2<PremiumProfileCallEndedState, PremiumProfileCallBinding>.() -> Unit =
        { X(PremiumProfileCallBinder(this, actions)) }
    return f_2(
        PremiumProfileCallInflater,
        PremiumProfileCallMatcher,
        initializer,
        PremiumProfileInflaterProvider
    )
}
