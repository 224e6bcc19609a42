package dashboard

import com.zalvara.android.ui.dashboard.epoxy.MultiMoreMatchesModel
import com.zalvara.android.ui.profile.card.MiniProfileCardView
import app.injection.MoreMatchesViewHolder
import app.inject.itsamatch.MatchesDelegatesAdapter

/**
 * Callbacks that hand each matches view or adapter to the implementer for binding or actions, and
 * the profile page's request to move the pager's content to a new top margin (header height, px).
 * The four view callbacks have no caller in the app; implementers that do not bind those views
 * leave them as they are.
 */
interface MatchesListener {
    fun onItemAction(thisView: MoreMatchesViewHolder) {}
    fun onCardAction(thisView: MatchesDelegatesAdapter) {}
    fun bindMiniProfile(thisView: MiniProfileCardView) {}
    fun bindMoreMatches(thisView: MultiMoreMatchesModel) {}
    fun adjustTopMargin(headerHeight: Int?)
}
