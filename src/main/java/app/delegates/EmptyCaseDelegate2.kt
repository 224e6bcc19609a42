/*
 * Shows the inbox empty-state list item for EmptyCaseData and picks the image, texts, visible
 * buttons and click targets from the item's screen. The factory gives LayoutContainerListDelegate
 * a layout, a type check, a setup block and an inflater. The setup block binds
 * EmptyCaseLayoutBinding and registers an onBind block that branches on screen. Every click
 * listener checks the view's context type first, so a tap does nothing unless the context is one
 * of the named activities.
 */
package app.delegates

import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.zalvara.android.ui.inbox.expiring.listing.ExpiringListInboxActivity
import com.zalvara.android.ui.inbox.received.revamp.INBOX_SCREEN
import com.zalvara.android.ui.main.MainActivity
import com.zalvara.android.utils.constants.AppConstants
import com.telishaadi.android.R
import databinding.EmptyCaseLayoutBinding
import items.ListItem
import delegatedsl.LayoutContainerListDelegate

/**
 * The type check accepts any ListItem that is an EmptyCaseData and ignores the position and list
 * arguments.
 */
fun emptyCaseDelegate(): AdapterDelegate<List<ListItem>> = LayoutContainerListDelegate<EmptyCaseData, ListItem>(
    R.layout.empty_case,
    { item, _, _ -> item is EmptyCaseData },
    {
        val container = this
        // The binding is built from itemView in the setup block, outside onBind, so every later
        // bind on this holder reuses the same view references.
        val binding = EmptyCaseLayoutBinding.bind(container.itemView)
        container.onBind {
            // RECEIVED shows the no-pending-invitation title and the primary button, and a tap on
            // that button moves MainActivity to the DAILY10 sub-tab.
            if (container.item.screen == INBOX_SCREEN.RECEIVED) {
                binding.image.setImageResource(R.drawable.empty_case)
                binding.subtitle.visibility = View.GONE
                binding.title.setText(R.string.inbox_no_pending_invitation)
                binding.primaryButton.visibility = View.VISIBLE
                binding.primaryButton.setOnClickListener {
                    // The listener checks the context at tap time, so in any other host activity
                    // the primary button does nothing.
                    if (container.context is MainActivity) {
                        (container.context as MainActivity).selectSubTab(AppConstants.SUBTAB.DAILY10)
                    }
                }

                binding.rootLayout.setBackgroundColor(
                    ContextCompat.getColor(
                        container.context,
                        R.color.white
                    )
                );
            } else if (container.item.screen == INBOX_SCREEN.REQUESTS) {                                                                 // if we are coming from requests tab
                binding.image.setImageResource(R.drawable.request_empty_case)
                binding.subtitle.visibility = View.GONE
                binding.title.setText(R.string.inbox_no_pending_request)
                binding.primaryButton.visibility = View.GONE
                binding.secondaryButton.visibility = View.GONE
            }
            else if (container.item.screen == INBOX_SCREEN.ACCEPTED_REQUESTS) {
                // ACCEPTED_REQUESTS matches the REQUESTS branch except for the title string, and
                // both hide the primary and secondary buttons.
                binding.image.setImageResource(R.drawable.request_empty_case)
                binding.subtitle.visibility = View.GONE
                binding.title.setText(R.string.inbox_no_accepted_request)
                binding.primaryButton.visibility = View.GONE
                binding.secondaryButton.visibility = View.GONE
            }

            else {
                // Every other screen ends up here: the subtitle is shown, the root is stretched to
                // match its parent in both directions, and the awaited-response message is set.
                binding.subtitle.visibility = View.VISIBLE
                val params = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT
                )
                binding.rootLayout.layoutParams = params
                binding.message.setText(R.string.inbox_no_response_awaited)
                // For example, with screen EXPIRING the action button reads go-to-inbox, a tap
                // inside MainActivity selects the INBOX sub-tab, and a tap inside
                // ExpiringListInboxActivity finishes that activity.
                if (container.item.screen == INBOX_SCREEN.ACCEPTED || container.item.screen == INBOX_SCREEN.EXPIRING) {
                    binding.actionButton.setText(R.string.inbox_go_to_inbox)
                    binding.actionButton.setOnClickListener {
                        if (container.context is MainActivity) {
                            (container.context as MainActivity).selectSubTab(AppConstants.SUBTAB.INBOX)
                        } else if (container.context is ExpiringListInboxActivity) {
                            (container.context as ExpiringListInboxActivity).finish()
                        }
                    }
                } else {
                    // Any remaining screen leaves the action button text unchanged, and a tap
                    // sends MainActivity to the MY_MATCHES sub-tab.
                    binding.actionButton.setOnClickListener {
                        if (container.context is MainActivity) {
                            (container.context as MainActivity).selectSubTab(AppConstants.SUBTAB.MY_MATCHES)
                        }
                    }
                }
            }
        }
    },
    // inflates the item layout into the parent without attaching it
    { parent, layoutRes -> LayoutInflater.from(parent.context).inflate(layoutRes, parent, false) }
)
