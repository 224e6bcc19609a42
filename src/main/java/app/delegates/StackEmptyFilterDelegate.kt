/*
 * Shows an empty-state list item for EmptyCaseData and chooses its title, subtitle and button
 * label from the item's redirection status. Each bind paints the background white, maps the status
 * through a when to a Triple of string resources, and applies the three in order. It then attaches
 * a button listener that hands the status to onRedirect, so the caller decides where to go.
 */
package app.delegates

import android.view.LayoutInflater
import androidx.core.content.ContextCompat
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.zalvara.android.ui.inbox.received.revamp.INBOX_SCREEN
import com.zalvara.android.ui.inbox.stack.InboxEmptyNavigationUseCase
import com.telishaadi.android.R
import databinding.StackEmptyLayoutBinding
import items.ListItem
import delegatedsl.LayoutContainerListDelegate

fun stackEmptyFilterDelegate(onRedirect: (InboxEmptyNavigationUseCase.Status) -> Unit): AdapterDelegate<List<ListItem>> = LayoutContainerListDelegate<EmptyCaseData, ListItem>(
    R.layout.layout_stack_empty_filter_case,
    { item, _, _ -> item is EmptyCaseData },
    {
        val container = this
        // The binding is created once in the setup block, and onBind only updates the views it
        // holds.
        val binding = StackEmptyLayoutBinding.bind(container.itemView)
        container.onBind {
            binding.backgroundLayout.setBackgroundColor(
                ContextCompat.getColor(
                    container.context,
                    R.color.white
                )
            )

            // Each Triple holds the title, subtitle and button label, read below as first, second
            // and third.
            val data = container.item.redirection.let { status ->
                when(status){
                    InboxEmptyNavigationUseCase.Status.NAVIGATE_TO_ACCEPTED -> {
                        Triple(
                            R.string.no_pending_requests,
                            R.string.take_next_step_check_accepted_matches,
                            R.string.view_accepted_requests
                        )
                    }
                    InboxEmptyNavigationUseCase.Status.NAVIGATE_TO_RECEIVED -> {
                        Triple(
                            R.string.no_accepted_requests,
                            R.string.review_pending_requests_under_received_tab,
                            R.string.view_received_requests
                        )
                    }
                    InboxEmptyNavigationUseCase.Status.NAVIGATE_TO_REQUESTED -> {
                        Triple(
                            R.string.no_pending_requests,
                            R.string.take_next_step_check_requests,
                            R.string.view_requests
                        )
                    }
                    // Only NAVIGATE_TO_MATCHES depends on the screen. For example, SENT gives
                    // no_sent_requests with check_more_profiles and view_my_matches, ACCEPTED
                    // swaps in no_accepted_requests, and any other screen uses
                    // no_pending_requests.
                    InboxEmptyNavigationUseCase.Status.NAVIGATE_TO_MATCHES -> {
                        val title = if (container.item.screen == INBOX_SCREEN.SENT) R.string.no_sent_requests else if (container.item.screen == INBOX_SCREEN.ACCEPTED) R.string.no_accepted_requests else R.string.no_pending_requests
                        Triple(
                            title,
                            R.string.check_more_profiles,
                            R.string.view_my_matches
                        )
                    }
                    else -> {
                        // Any other status gets the generic no-pending title with the my-matches
                        // button, the same strings NAVIGATE_TO_MATCHES gives for screens other
                        // than SENT and ACCEPTED.
                        Triple(
                            R.string.no_pending_requests,
                            R.string.check_more_profiles,
                            R.string.view_my_matches
                        )
                    }
                }
            }

            binding.title.setText(data.first)
            binding.subtitle.setText(data.second)
            binding.button.setText(data.third)

            // The listener reads container.item only when tapped, so onRedirect gets the
            // redirection of the item bound at that moment, including statuses that fell into the
            // else branch.
            binding.button.setOnClickListener {
                onRedirect(container.item.redirection)
            }
        }
    },
    // inflates the item layout into the parent without attaching it
    { parent, layoutRes -> LayoutInflater.from(parent.context).inflate(layoutRes, parent, false) }
)
