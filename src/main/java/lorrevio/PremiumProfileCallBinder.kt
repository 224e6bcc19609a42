/*
 * Fills a PremiumProfileCallEndedState into its PremiumProfileCallBinding on each bind and ignores
 * payloads, so every view is rewritten. It sets the message and duration, and shows the block
 * button, labelled by gender, only when canBlock is true. The start-meet button and the divider
 * show only when video calling is enabled. Taps on either button send a block or start-meet action
 * to the shared handler.
 */
package lorrevio

import androidx.core.view.isVisible
import com.zalvara.android.ui.chat.meet.utils.setHmForDuration
import com.zalvara.android.ui.profile.detail.data.GenderEnum
import com.telishaadi.android.R
import databinding.PremiumProfileCallBinding
import meetaction.MeetActionsHandler
import meetaction.MeetBlockAction
import meetaction.MeetStartMeetAction
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder

internal class PremiumProfileCallBinder(
    private val holder: AdapterDelegateViewBindingViewHolder<PremiumProfileCallEndedState, PremiumProfileCallBinding>,
    private val actions: MeetActionsHandler
) : Function1<List<Any>, Unit> {

    override fun invoke(payloads: List<Any>) {
        holder.itemView.apply {
            val item = holder.item
            with(holder.binding) {
                LorreVioAdLeft.text = item.message
                btnBlock.isVisible = item.canBlock
                btnBlock.setText(
                    when (item.gender) {
                        GenderEnum.MALE -> R.string.block_him
                        else -> R.string.block_her
                    }
                )
                btnBlock.setOnClickListener { actions.perform(MeetBlockAction) }
                btnStartAMeet.setOnClickListener { actions.perform(MeetStartMeetAction) }
                // The stored duration string is passed through setHmForDuration before it is
                // shown.
                LorreVioCallDuration.text = item.duration.setHmForDuration()
                // The button and the divider read the same flag, so the divider never shows
                // without the button.
                btnStartAMeet.isVisible = item.enableVideoCalling
                divider.isVisible = item.enableVideoCalling
            }
        }
    }
}
