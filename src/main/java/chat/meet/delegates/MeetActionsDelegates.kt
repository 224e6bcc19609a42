/*
 * Builds a RecyclerView adapter delegate that shows PremiumProfileCallEndedState entries of a
 * ListItem list with the ItemMeetChatBinding layout. Once per view holder it keeps the layout's
 * original call-type drawable, and on each bind it sets text, visibility and icon from the item.
 * Taps on the block and call-back buttons go to the shared MeetActionsHandler as
 * BlockProfileAction or as a MeetCallAction that carries the item's call type.
 */
package chat.meet.delegates

import action.MeetActionsHandler
import action.BlockProfileAction as MeetBlockAction
import action.MeetCallAction
import android.view.LayoutInflater
import android.view.View
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import com.zalvara.android.ui.chat.meet.receivers.CallType
import com.zalvara.android.ui.chat.meet.utils.setHmForDuration
import com.zalvara.android.ui.profile.detail.data.GenderEnum
import com.telishaadi.android.R
import databinding.ItemMeetChatBinding
import lorrevio.PremiumProfileCallEndedState
import items.ListItem

fun createMeetActionsDelegate(
    actions: MeetActionsHandler
): AdapterDelegate<List<ListItem>> = adapterDelegateViewBinding<PremiumProfileCallEndedState, ListItem, ItemMeetChatBinding>(
    viewBinding = { inflater, parent ->
        ItemMeetChatBinding.inflate(inflater, parent, false)
    },
    on = { item, _, _ -> item is PremiumProfileCallEndedState },
    block = {
        val defaultCallTypeIcon = binding.ivCallType.drawable
        bind {
            binding.tvMessage.text = item.message
            binding.btnBlock.visibility = if (item.canBlock) View.VISIBLE else View.GONE
            // Any gender other than MALE, null included, gets the block_her text.
            binding.btnBlock.setText(
                if (item.gender == GenderEnum.MALE) R.string.block_him
                else R.string.block_her
            )
            // Listeners are set again on every bind, so a reused view never keeps a handler from
            // an earlier item.
            binding.btnBlock.setOnClickListener { actions.handleAction(MeetBlockAction) }
            if (item.callType == CallType.Voice) {
                binding.ivCallType.setImageResource(com.telishaadi.android.R.drawable.ic_audio_call_online)
            } else {
                // Views are recycled, so a non-voice row puts back the drawable captured before
                // binding; without this it could keep the voice icon from an earlier item.
                binding.ivCallType.setImageDrawable(defaultCallTypeIcon)
            }

            binding.btnStartAMeet.setText(com.telishaadi.android.R.string.call_back)
            binding.btnStartAMeet.setOnClickListener { actions.handleAction(MeetCallAction(item.callType)) }
            binding.tvDuration.text = setHmForDuration(item.duration)
            // The call-back button and its divider use the same enableVideoCalling flag, so both
            // show or both collapse.
            binding.btnStartAMeet.visibility = if (item.enableVideoCalling) View.VISIBLE else View.GONE
            binding.divider.visibility = if (item.enableVideoCalling) View.VISIBLE else View.GONE
        }
    },
    layoutInflater = { parent ->
        LayoutInflater.from(parent.context)
    }
)
