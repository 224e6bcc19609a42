/*
 * Shows phone book rows, with list diffing done by AsyncListDiffer and each row type drawn by a
 * delegate registered in init. The constructor callbacks and the journey are passed to the contact
 * delegate.
 */
package app.inject.phonebook

import androidx.recyclerview.widget.DiffUtil
import app.chat.dialog.EventJourney
import app.contact.ContactAction
import items.ListItem
import app.matches.profilecard.ProfileClickListener
import com.zalvara.android.ui.matches.revamp.data.ProfileId
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter

class ProfileIdListAdapter(actionHandler: (action: ContactAction) -> Boolean, scrollListener: (Int) -> Unit, profileClickListener: ProfileClickListener, eventJourney: EventJourney) : AsyncListDifferDelegationAdapter<ListItem>(DIFF_CALLBACK) {

    companion object {
        /**
         * Only two ProfileId items can match, by id; any other pair, such as the header or a
         * placeholder, counts as different on every update.
         */
        private val DIFF_CALLBACK: DiffUtil.ItemCallback<ListItem> =
                object : DiffUtil.ItemCallback<ListItem>() {
                    override fun areItemsTheSame(oldItem: ListItem, newItem: ListItem): Boolean {
                        if (oldItem is ProfileId && newItem is ProfileId) {
                            return oldItem.id == newItem.id
                        }
                        return false
                    }

                    // Content equality uses the same id test, so a ProfileId row whose id is
                    // unchanged is not rebound.
                    override fun areContentsTheSame(oldItem: ListItem, newItem: ListItem): Boolean {
                        if (oldItem is ProfileId && newItem is ProfileId) {
                            return oldItem.id == newItem.id
                        }
                        return false
                    }
                }
    }

    init {
        // Items that no added delegate accepts fall to itemNoOpPlanCard rather than failing.
        delegatesManager
                .addDelegate(contactDetailDelegate(actionHandler, scrollListener, eventJourney, profileClickListener))
                .addDelegate(loaderDelegate())
                .setFallbackDelegate(itemNoOpPlanCard())
    }
}
