/*
 * Builds a list delegate that renders an EmptyCaseData item with the empty_case layout, choosing
 * the image, texts, visible groups and button targets from the item's screen. The delegate is
 * picked for any item that is an EmptyCaseData. Its view is inflated without attaching to the
 * parent and wrapped once in EmptyCaseLayoutBinding, then reconfigured on every bind. Button taps
 * switch the MainActivity sub-tab, and do nothing when the view's context is of another type.
 */
package app.delegates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.zalvara.android.ui.inbox.received.revamp.INBOX_SCREEN
import com.zalvara.android.ui.main.MainActivity
import com.zalvara.android.utils.constants.AppConstants
import com.telishaadi.android.R
import databinding.EmptyCaseLayoutBinding
import items.ListItem
import delegatedsl.LayoutContainerListDelegate

fun createEmptyCaseDelegate(
): AdapterDelegate<List<ListItem>> = LayoutContainerListDelegate<EmptyCaseData, ListItem>(
    R.layout.empty_case,
    { item, _, _ -> item is EmptyCaseData },
    {
        // The binding is made once per view holder, outside bind, so every later bind reuses the
        // same view references.
        val binding = EmptyCaseLayoutBinding.bind(itemView)
        bind {
            // RECEIVED, REQUESTS and ACCEPTED_REQUESTS each set an image and a title and hide
            // emptyGroup; every other screen falls through to the last branch.
            if (item.screen == INBOX_SCREEN.RECEIVED) {
                binding.emptyImage.setImageResource(R.drawable.empty_case)
                binding.emptyGroup.visibility = View.GONE
                binding.title.setText(R.string.inbox_no_pending_invitation)
                binding.dailyMatchesButton.visibility = View.VISIBLE
                // The context type is checked when the tap happens, so a view hosted outside
                // MainActivity ignores the tap.
                binding.dailyMatchesButton.setOnClickListener {
                    if (context is MainActivity) {
                        (context as MainActivity).selectSubTab(AppConstants.SUBTAB.DAILY10)
                    }
                }
            } else if (item.screen == INBOX_SCREEN.REQUESTS) {
                binding.emptyImage.setImageResource(R.drawable.request_empty_case)
                binding.emptyGroup.visibility = View.GONE
                binding.title.setText(R.string.inbox_no_pending_request)
                binding.dailyMatchesButton.visibility = View.GONE
                binding.extraButton.visibility = View.GONE
            } else if (item.screen == INBOX_SCREEN.ACCEPTED_REQUESTS) {
                binding.emptyImage.setImageResource(R.drawable.request_empty_case)
                binding.emptyGroup.visibility = View.GONE
                binding.title.setText(R.string.inbox_no_accepted_request)
                binding.dailyMatchesButton.visibility = View.GONE
                binding.extraButton.visibility = View.GONE
            } else {
                // The remaining screens show emptyGroup instead and stretch contentContainer to
                // match its parent in both directions, replacing its previous layout params.
                binding.emptyGroup.visibility = View.VISIBLE
                val layoutParam = RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                binding.contentContainer.layoutParams = layoutParam

                binding.messageText.setText(R.string.inbox_no_response_awaited)
                // ACCEPTED relabels the action button and sends taps to the INBOX sub-tab; any
                // other remaining screen keeps the button's current text and sends taps to
                // MY_MATCHES.
                if (item.screen == INBOX_SCREEN.ACCEPTED) {
                    binding.actionButton.setText(R.string.inbox_go_to_inbox)
                    binding.actionButton.setOnClickListener {
                        if (context is MainActivity) {
                            (context as MainActivity).selectSubTab(AppConstants.SUBTAB.INBOX)
                        }
                    }
                } else {
                    binding.actionButton.setOnClickListener {
                        if (context is MainActivity) {
                            (context as MainActivity).selectSubTab(AppConstants.SUBTAB.MY_MATCHES)
                        }
                    }
                }
            }
        }
    },
    { parent, layoutRes ->
        LayoutInflater.from(parent.context)
            .inflate(layoutRes, parent, false)
    }
)
