/*
 * Builds the adapter delegate for inbox profile cards. Listeners, journey and screen are set once
 * per holder; each bind gives the card its profile item and callbacks for layout reset, animation
 * start and end, and opening the profile. On recycle the saved profile layout is put back in place
 * of any banner before the card is reset.
 */
package app.delegates

import android.view.View
import android.widget.RelativeLayout
import androidx.cardview.widget.CardView
import app.chat.dialog.EventJourney
import app.chat.listener.ActionStateListener
import app.chat.listener.ProfileCardState
import app.matches.profilecard.ProfileClickListener
import items.ListItem
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.model.relationship.ActionResponse
import com.zalvara.android.ui.inbox.received.revamp.INBOX_SCREEN
import com.zalvara.android.ui.inbox.received.revamp.v1.InboxListCardView
import com.zalvara.android.ui.matches.revamp.data.ProfileOrBannerId
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants
import com.telishaadi.android.R
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewHolder
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegate

fun profileDelegate(
    actionListener: ActionStateListener<ProfileCardState>,
    relationshipListener: ActionStateListener<Resource<ActionResponse>>,
    eventJourney: EventJourney,
    profileClickListener: ProfileClickListener,
    screen: INBOX_SCREEN
) = adapterDelegate<ProfileOrBannerId, ListItem>(R.layout.list_item_delegate_inbox_profile_card) {

    val view = itemView as InboxListCardView
    // Kept from creation so attachLayout can add this same layout back after the card has swapped
    // it out.
    val parentLayout: RelativeLayout = view.binding.itemInboxProfileRlParent

    view.profileCardActionListener = actionListener
    view.initialize(eventJourney, screen)
    view.relationshipActionListener = relationshipListener

    bind {
        view.setProfile(item)

        view.setLayoutResetFunction {
            attachLayout(view, parentLayout)
        }
        // Blocking recycling while an animation runs keeps the holder from being rebound
        // mid-animation; the end listener must run to make it recyclable again.
        view.setStartAnimationListener {
            this.setIsRecyclable(false)
        }
        view.setEndAnimationListener {
            this.setIsRecyclable(true)
        }

        view.setOpenProfileFunction {
            // adapterPosition is read at click time; profileType falls back to received_inbox when
            // null.
            profileClickListener.openProfile(
                view,
                item.id,
                adapterPosition,
                eventJourney.profileType ?: ProfileTypeConstants.received_inbox,
                eventJourney
            )
        }
        // Card taps take the same path as the open-profile callback above.
        view.setOnClickListener {
            profileClickListener.openProfile(
                view,
                item.id,
                adapterPosition,
                eventJourney.profileType ?: ProfileTypeConstants.received_inbox,
                eventJourney
            )
        }
    }
    onViewRecycled {
        attachLayout(view, parentLayout)
        view.resetCard()
    }
}

// Puts the profile layout back into the card in place of the inbox banner when it is missing.
private fun AdapterDelegateViewHolder<ProfileOrBannerId>.attachLayout(
    view: InboxListCardView,
    layout: RelativeLayout
) {
    // The id lookup fails only once the profile layout has been detached; then the banner is
    // removed and the saved layout re-added, otherwise the card is left as is.
    if (view.findViewById<View>(R.id.item_inbox_profile_rl_parent) == null) {
        val frameLayout = view.findViewById<CardView>(R.id.item_inbox_profile_cv_parent)
        frameLayout.apply {
            removeView(itemView.findViewById(R.id.banner_parent_inbox))
            addView(layout)
        }
    }
}
