/*
 * Builds the adapter delegate for the footer row shown once an inbox list has been viewed to its
 * end. It handles only the EndOfListItem singleton and chooses a string resource by the screen
 * given at creation. It calls callback every time the row is bound.
 */
package app.delegates

import delegatedsl.LayoutContainerListDelegate
import android.view.LayoutInflater
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.zalvara.android.ui.inbox.received.revamp.INBOX_SCREEN
import com.telishaadi.android.R
import databinding.EndOfListBinding
import items.ListItem

fun createEndOfListDelegate(
        screen: INBOX_SCREEN,
        callback: () -> Unit
): AdapterDelegate<List<ListItem>> =
        LayoutContainerListDelegate<EndOfListItem, ListItem>(
                layout = R.layout.layout_end_of_list_inbox,
                matcher = EndOfListMatcher,
                onBind = {
                    val binding: EndOfListBinding = EndOfListBinding.bind(itemView)
                    bind {
                        // This when has no else, and as an expression over the enum it must cover
                        // every INBOX_SCREEN value. Adding a screen therefore fails to compile
                        // until it gets a message here. The text depends only on screen, so every
                        // bind sets the same string.
                        binding.messageText.text =
                            when (screen) {
                                INBOX_SCREEN.SENT -> getString(R.string.viewed_all_sent_requests)
                                INBOX_SCREEN.RECEIVED -> getString(R.string.viewed_all_received_requests)
                                INBOX_SCREEN.ACCEPTED -> getString(R.string.viewed_all_accepted_requests)
                                INBOX_SCREEN.DELETED -> getString(R.string.viewed_all_deleted_tab_requests)
                                INBOX_SCREEN.REQUESTS -> getString(R.string.viewed_all_requests)
                                INBOX_SCREEN.ACCEPTED_REQUESTS -> getString(R.string.viewed_all_accepted_requests_requests)
                                INBOX_SCREEN.FILTERED_OUT -> getString(R.string.viewed_all_filtered_out_requests)
                                INBOX_SCREEN.EXPIRING -> getString(R.string.viewed_all_expiring_requests)
                            }
                        // This runs on each bind, not once. Scrolling the footer off screen and
                        // back, or rebinding it, calls callback again.
                        callback()
                    }
                },
                inflater = { parent, layout ->
                    LayoutInflater.from(parent.context).inflate(layout, parent, false)
                }
        )
