/*
 * Builds a RecyclerView adapter delegate for PaidMeetChatItem entries using
 * ItemPaidMeetChatBinding. Binding mirrors the premium call-ended row: the message, block button,
 * call-type icon and duration come from the item, and blocking goes through the shared
 * MeetActionsHandler. The start button works differently: instead of sending a call action, it
 * logs the call type through MeetTrackerLogger with the given MeetVOIPTracker and then opens the
 * payment activity.
 */
package chat.meet.delegates

import action.MeetActionsHandler
import action.BlockProfileAction as MeetBlockAction
import android.view.LayoutInflater
import android.view.View
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import com.zalvara.android.ui.chat.meet.receivers.CallType
import com.zalvara.android.ui.chat.meet.utils.setHmForDuration
import com.zalvara.android.ui.profile.detail.data.GenderEnum
import com.zalvara.android.utils.ZalvaraUtils
import com.telishaadi.android.R
import databinding.ItemPaidMeetChatBinding
import lorrevio.PaidMeetChatItem
import items.ListItem
import tracking.MeetTrackerLogger
import app.voip.tracking.MeetVOIPTracker

fun createPaidMeetActionsDelegate(
    actions: MeetActionsHandler, meetTrackerVOIP: MeetVOIPTracker
): AdapterDelegate<List<ListItem>> = adapterDelegateViewBinding<PaidMeetChatItem, ListItem, ItemPaidMeetChatBinding>(
    viewBinding = { inflater, parent ->
        ItemPaidMeetChatBinding.inflate(inflater, parent, false)
    },
    on = { item, _, _ -> item is PaidMeetChatItem },
    block = {
        val defaultCallTypeIcon = binding.ivCallType.drawable
        bind {
            binding.tvMessage.text = item.message
            // GONE, not INVISIBLE, so a row that cannot block leaves no empty gap.
            binding.btnBlock.visibility = if (item.canBlock) View.VISIBLE else View.GONE
            binding.btnBlock.setText(
                if (item.gender == GenderEnum.MALE) R.string.block_him
                else R.string.block_her
            )
            binding.btnBlock.setOnClickListener { actions.handleAction(MeetBlockAction) }
            if (item.callType == CallType.Voice) {
                binding.ivCallType.setImageResource(com.telishaadi.android.R.drawable.ic_audio_call_online)
            } else {
                // Restores the drawable captured when the view holder was created, so a recycled
                // row does not keep a voice icon.
                binding.ivCallType.setImageDrawable(defaultCallTypeIcon)
            }
            binding.tvDuration.text = setHmForDuration(item.duration)
            // Only the divider follows enableVideoCalling here; this bind never changes
            // btnStartAMeet's visibility.
            binding.divider.visibility =
                if (item.enableVideoCalling) View.VISIBLE else View.GONE
            binding.tvStartCall.text = context.getString(R.string.to_start_a_call)
            binding.btnStartAMeet.setOnClickListener {
                // The tracking event is logged before the payment screen opens, and it uses the
                // call type of the item bound when the tap happens.
                MeetTrackerLogger.track(
                    meetTrackerVOIP, item.callType
                )

                // Takes the user to payment instead of starting a call, using the item view's
                // context.
                ZalvaraUtils.showPaymentActivity(
                    itemView.context, "chat_zalvara_meet", null
                )
            }
        }
    },
    layoutInflater = { parent ->
        LayoutInflater.from(parent.context)
    })
