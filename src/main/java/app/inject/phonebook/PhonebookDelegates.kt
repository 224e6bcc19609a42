/*
 * Builds the phonebook list's adapter delegates. Each one pairs a layout resource with a matcher
 * that picks its items, a per-row config and an inflater. Padded rows take NoOpCallback items,
 * loader rows take PlaceholderItem and contact rows take ProfileId. Only the contact delegate
 * carries behaviour: it binds a ContactDetailsView for each row and ties that view's observing to
 * window attachment.
 */
package app.inject.phonebook

import delegatedsl.AdapterLayoutContainer
import adapterdsl.LayoutContainerAdapterDelegate
import adapterdsl.ListAdapterDelegate
import items.ListItem
import androidx.appcompat.widget.AppCompatImageView
import app.chat.dialog.EventJourney
import app.contact.ContactAction
import app.matches.profilecard.PlaceholderItem
import app.matches.profilecard.ProfileClickListener
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.zalvara.android.R
import com.zalvara.android.ui.inbox.phonebook.contact_details.ContactDetailsView
import com.zalvara.android.ui.matches.revamp.data.ProfileId
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants

fun itemNoOpPlanCard(): AdapterDelegate<List<ListItem>> = ListAdapterDelegate<NoOpCallback, ListItem>(
    com.telishaadi.android.R.layout.layout_padded_item,
    PaddedItemMatcher,
    PaddedItemConfig,
    PaddedItemInflater
)

fun loaderDelegate(): AdapterDelegate<List<ListItem>> = LayoutContainerAdapterDelegate<PlaceholderItem, ListItem>(
    com.telishaadi.android.R.layout.list_item_delegate_loader,
    LoaderMatcher,
    LoaderConfig,
    LoaderInflater
)

/**
 * The caller supplies the action handler, scroll callback, tracking journey and profile click
 * listener that every contact row shares.
 */
fun contactDetailDelegate(
    actionHandler: (ContactAction) -> Boolean,
    scrollListener: (Int) -> Unit,
    eventJourney: EventJourney,
    profileClickListener: ProfileClickListener
): AdapterDelegate<List<ListItem>> {
    val contactDetailConfig: AdapterLayoutContainer<ProfileId>.() -> Unit = {
        onBind {
            // Reports each bound row's position to the caller before the view is set up.
            scrollListener(adapterPosition)
            itemView.findViewById<ContactDetailsView>(R.id.contact_detail_view).setUp(item, eventJourney) {
                // Tapping the row opens the profile with its picture view, id, position and the
                // phone-book profile type.
                profileClickListener.openProfile(
                    itemView.findViewById<AppCompatImageView>(R.id.iv_profile_pic),
                    item.id,
                    adapterPosition,
                    ProfileTypeConstants.inbox_phone_book,
                    eventJourney
                )
            }
            itemView.findViewById<ContactDetailsView>(R.id.contact_detail_view).setUpActionListener(actionHandler)
        }
        onViewAttachedToWindow {
            // Observing starts on attach and stops on detach, so it runs only while the row is
            // attached.
            itemView.findViewById<ContactDetailsView>(R.id.contact_detail_view).observe()
        }
        onViewDetachedToWindow {
            itemView.findViewById<ContactDetailsView>(R.id.contact_detail_view).stopObserving()
        }
    }
    return LayoutContainerAdapterDelegate<ProfileId, ListItem>(
        com.telishaadi.android.R.layout.item_phonebook_contact_detail,
        ContactMatcher,
        contactDetailConfig,
        ContactInflater
    )
}
