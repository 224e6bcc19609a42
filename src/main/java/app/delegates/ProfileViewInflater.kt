/*
 * Renders each ProfileOrBannerId row of the inbox listing as an InboxListCardView. Creating a card
 * finds the hosting MultiInboxListingFragment from the parent view and wires the card to the
 * fragment's listeners, view model, screen and journey. Binding stores the id in the card's tag
 * and loads the profile, and recycling resets the card. Clicks and the card's own open-profile
 * call share one lambda that reads the holder's current position and the tag.
 */
package app.delegates

import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.dialog.EventJourney
import app.chat.listener.ActionStateListener
import app.chat.listener.ProfileCardState
import app.matches.profilecard.ProfileClickListener
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.model.relationship.ActionResponse
import com.zalvara.android.ui.inbox.received.revamp.INBOX_SCREEN
import com.zalvara.android.ui.inbox.received.revamp.v1.InboxListCardView
import com.zalvara.android.ui.inbox.received.revamp.v1.MultiInboxListingFragment
import com.zalvara.android.ui.matches.BaseFragment
import com.zalvara.android.ui.matches.revamp.data.ProfileOrBannerId
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants
import items.ListItem

/**
 * The profile rows of the inbox listing (first design): an [InboxListCardView] per profile or
 * banner id, wired to the listing fragment that hosts the list (its screen, journey, card and
 * relationship listeners, and profile clicks).
 */
class ProfileViewInflater : AdapterDelegate<List<ListItem>>() {

    private class CardHolder(val card: InboxListCardView) : RecyclerView.ViewHolder(card)

    override fun isForViewType(items: List<ListItem>, position: Int): Boolean = items[position] is ProfileOrBannerId

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val card = InboxListCardView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        // The list must sit inside a MultiInboxListingFragment; findFragment throws when no
        // fragment holds the parent.
        val host = FragmentManager.findFragment<MultiInboxListingFragment>(parent)
        val eventJourney: EventJourney = BaseFragment.fromBundle(host.arguments)
        card.profileCardActionListener = host
        // The card sets up its relationship CTAs only while it has no relationship listener, so the
        // listener is given after that.
        card.initialize(eventJourney, host.screen)
        card.relationshipActionListener = host.viewModel
        val holder = CardHolder(card)
        // While the card animates, the holder is kept out of recycling so the view is not reused
        // for another row mid-animation.
        card.setStartAnimationListener { holder.setIsRecyclable(false) }
        card.setEndAnimationListener { holder.setIsRecyclable(true) }
        card.setLayoutResetFunction { card.resetCard() }
        // Position and id are read at click time because the holder is rebound to other rows; a
        // removed row (NO_POSITION) or an unbound card does nothing.
        val openProfile = {
            val position = holder.bindingAdapterPosition
            val id = card.tag as? String
            if (position != RecyclerView.NO_POSITION && id != null) {
                host.openProfile(card, id, position, profileTypeOf(host.screen), eventJourney)
            }
        }
        card.setOpenProfileFunction(openProfile)
        card.setOnClickListener { openProfile() }
        return holder
    }

    override fun onBindViewHolder(items: List<ListItem>, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
        val id = items[position] as ProfileOrBannerId
        val card = (holder as CardHolder).card
        // The tag is what openProfile reads as the profile id.
        card.tag = id.id
        card.setProfile(id)
    }

    /**
     * Clears the card so a reused view starts without the previous row's state.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        (holder as? CardHolder)?.card?.resetCard()
    }

    private fun profileTypeOf(screen: INBOX_SCREEN): ProfileTypeConstants =
        inbox.ScreenProfileTypeMapper.toProfileType(screen)
}
