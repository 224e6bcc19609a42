/*
 * Turns every Profile in a ListItem list into an AcceptViewHolder row. onCreateViewHolder inflates
 * the quick-response accepted-member layout. It gives the holder the CTA state machine, the
 * WhatsApp experiment bucket and the three click callbacks received at construction.
 * onBindViewHolder casts the item at the position to Profile and binds it. Because any Profile
 * matches here, a manager that also holds QRAcceptsAdapterDelegate routes quick-response profiles
 * to whichever delegate it checks first.
 */
package com.zalvara.android.ui.inbox.stack.accepts.adapter.delegates

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.zalvara.android.ui.inbox.stack.accepts.CTAStateMachine
import com.zalvara.android.ui.inbox.stack.accepts.adapter.viewholders.AcceptViewHolder
import com.zalvara.android.ui.profile.detail.data.Profile
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket
import com.telishaadi.android.R

import items.ListItem

class AcceptsProfileAdapterDelegate(
    private val ctaStateMachine: CTAStateMachine,
    private val whatsappCtaExperiment: ExperimentBucket,
    private val gotoProfileDetails: (Profile) -> Unit,
    private val viewContacts: (Profile) -> Unit,
    private val writeMessage: (Profile) -> Unit,
) :
    AdapterDelegate<List<ListItem>>() {
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_accepted_members_quick_response, parent, false)
        return AcceptViewHolder(
            view,
            ctaStateMachine,
            whatsappCtaExperiment,
            gotoProfileDetails,
            viewContacts,
            writeMessage,
        )
    }

    override fun isForViewType(
        items: List<ListItem>,
        position: Int,
    ): Boolean {
        // Only the item's type is checked; contact status plays no part.
        return items[position] is Profile
    }

    /**
     * Both casts rely on isForViewType having matched. Payloads are ignored, so a partial update
     * rebinds the whole row.
     */
    override fun onBindViewHolder(
        items: List<ListItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>,
    ) {
        (holder as AcceptViewHolder).bind(items[position] as Profile)
    }
}
