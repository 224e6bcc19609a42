package com.zalvara.android.ui.chat.meet_tab

import androidx.recyclerview.widget.RecyclerView
import app.chat.di.Injector
import com.telishaadi.android.R
import com.zalvara.android.model.relationship.RelationshipModel
import databinding.ItemMeetOnlineMemberBinding
import javax.inject.Inject

/**
 * A member online for calls: name and details, and the call button (a premium member calls, a
 * free member is offered the upgrade: [onCall] decides).
 */
class MeetOnlineMemberViewHolder(
    val binding: ItemMeetOnlineMemberBinding,
    private val onCall: (OnlineMeetMember) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    @Inject
    lateinit var relationshipModel: RelationshipModel

    init {
        Injector.getInjector().inject(this)
    }

    fun bind(member: OnlineMeetMember) {
        binding.tvName.text = member.name
        binding.tvDetails.text = listOf(member.age.takeIf { it > 0 }?.let { "$it yrs" }, member.location.ifBlank { null })
            .filterNotNull().joinToString()
        binding.btnCall.setText(if (relationshipModel.isCurrentUserPremium()) R.string.meets_call_now else R.string.upgrade_to_call)
        binding.btnCall.setOnClickListener { onCall(member) }
    }
}
