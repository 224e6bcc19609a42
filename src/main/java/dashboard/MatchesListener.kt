package dashboard

import com.zalvara.android.ui.dashboard.epoxy.MultiMoreMatchesModel
import com.zalvara.android.ui.profile.card.MiniProfileCardView
import app.injection.MoreMatchesViewHolder
import app.inject.itsamatch.MatchesDelegatesAdapter

/**
 * Callbacks that hand each matches view or adapter to the implementer for binding or actions.
 */
interface MatchesListener {
    fun onItemAction(thisView: MoreMatchesViewHolder)
    fun onCardAction(thisView: MatchesDelegatesAdapter)
    fun bindMiniProfile(thisView: MiniProfileCardView)
    fun bindMoreMatches(thisView: MultiMoreMatchesModel)
}
