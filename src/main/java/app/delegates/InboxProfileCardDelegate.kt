/*
 * Builds a list delegate that shows a ProfileOrBannerId item in an InboxListCardViewV2 inflated
 * from the v2 inbox card layout. The action and relationship listeners, the event journey and the
 * screen are wired into the card once per view holder. Each bind then sets the profile and
 * registers the open-profile handlers again. Both the card's own open function and a plain tap
 * lead to the same ProfileClickListener call, and recycling calls reset on the card.
 */
package app.delegates

import android.view.LayoutInflater
import app.chat.dialog.EventJourney
import app.chat.listener.ActionStateListener
import app.chat.listener.ProfileCardState
import app.matches.profilecard.ProfileClickListener
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.model.relationship.ActionResponse
import com.zalvara.android.ui.inbox.received.revamp.INBOX_SCREEN
import com.zalvara.android.ui.inbox.received.revamp.v2.InboxListCardViewV2
import com.zalvara.android.ui.matches.revamp.data.ProfileOrBannerId
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants
import com.telishaadi.android.R
import items.ListItem
import delegatedsl.LayoutContainerListDelegate

fun createProfileCardDelegate(
    actionListener: ActionStateListener<ProfileCardState>,
    relationshipListener: ActionStateListener<Resource<ActionResponse>>,
    eventJourney: EventJourney,
    profileClickListener: ProfileClickListener,
    screen: INBOX_SCREEN,
): AdapterDelegate<List<ListItem>> = LayoutContainerListDelegate<ProfileOrBannerId, ListItem>(
    R.layout.list_item_delegate_inbox_profile_card_v2,
    { item, _, _ -> item is ProfileOrBannerId },
    {
        // The cast requires the layout's root view to be an InboxListCardViewV2; any other root
        // throws ClassCastException here.
        val profileCard = itemView as InboxListCardViewV2
        profileCard.profileCardActionListener = actionListener
        // initialize runs before relationshipActionListener is assigned, while the action listener
        // is set before it.
        profileCard.initialize(eventJourney, screen)
        profileCard.relationshipActionListener = relationshipListener
        // A declined request resets the card's layout before its profile is bound again.
        profileCard.setLayoutResetFunction { profileCard.reset() }
        bind {
            profileCard.setProfile(item)
            // item and adapterPosition are evaluated when the click happens, so the profile opened
            // matches the item bound at tap time.
            profileCard.setOpenProfileFunction {
                // When the journey reports no profile type, received_inbox is passed instead.
                profileClickListener.openProfile(
                    profileCard,
                    item.id,
                    adapterPosition,
                    eventJourney.profileType() ?: ProfileTypeConstants.received_inbox,
                    eventJourney = eventJourney
                )
            }
            // A tap on the card opens the profile as well
            profileCard.setOnClickListener {
                profileClickListener.openProfile(
                    profileCard,
                    item.id,
                    adapterPosition,
                    eventJourney.profileType() ?: ProfileTypeConstants.received_inbox,
                    eventJourney = eventJourney
                )
            }
        }
        // The reset runs when the holder is recycled, before the view is bound to another item.
        onViewRecycled {
            profileCard.reset()
        }
    },
    { parent, layoutRes ->
        LayoutInflater.from(parent.context)
            .inflate(layoutRes, parent, false)
    }
)
