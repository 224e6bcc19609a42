/*
 * Fills a CallMissedByFreeMemberState into its CallMissedBinding each time the adapter binds the
 * row. Payloads are ignored, so every bind rewrites the whole row. The block button shows only
 * when canBlock is true and is labelled by gender. The time is formatted for display, and taps
 * send a block action to the handler or open payment.
 */
package lorrevio

import androidx.core.view.isVisible
import com.zalvara.android.ui.profile.detail.data.GenderEnum
import com.zalvara.android.utils.DateUtil
import com.zalvara.android.utils.ZalvaraUtils
import com.telishaadi.android.R
import databinding.CallMissedBinding
import meetaction.MeetActionsHandler
import meetaction.MeetBlockAction
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import java.util.TimeZone

internal class CallMissedBinder(
    private val holder: AdapterDelegateViewBindingViewHolder<CallMissedByFreeMemberState, CallMissedBinding>,
    private val actions: MeetActionsHandler
) : Function1<List<Any>, Unit> {

    override fun invoke(payloads: List<Any>) {
        holder.itemView.apply {
            val item = holder.item
            with(holder.binding) {
                LorreVioMessageRight.text = item.message
                btnBlock.isVisible = item.canBlock
                btnBlock.setText(
                    when (item.gender) {
                        GenderEnum.MALE -> R.string.block_him
                        else -> R.string.block_her
                    }
                )
                // Listeners are set again on each bind, so a recycled holder never keeps a
                // listener from the row it showed before.
                btnBlock.setOnClickListener { actions.perform(MeetBlockAction) }
                // Uses the device's default time zone and the 12-hour pattern "hh:mm a", so a call
                // at 14:05 local time shows 02:05 with the PM marker.
                val formattedTime =
                    DateUtil.convertTSToYYDDFormat(item.time, TimeZone.getDefault().id, "hh:mm a")
                // The fixed "AT " prefix goes before the formatted time.
                LorreVioTimeLeft.text = "AT $formattedTime"
                // A tap opens payment with the fixed "chat_zalvara_meet" tag and null as the third
                // argument.
                LorreVioUpgradeToSeeSuggester.setOnClickListener {
                    ZalvaraUtils.showPaymentActivity(holder.itemView.context, "chat_zalvara_meet", null)
                }
            }
        }
    }
}
