/*
 * Renders Profiles whose contact status is the quick-response accepted value as
 * QRAcceptsViewHolder rows. onCreateViewHolder inflates the same layout as the plain accepted
 * delegate. It then builds the holder with the state machine, experiment bucket and callbacks, and
 * pads the profile picture once per created holder. onBindViewHolder binds the Profile at the
 * position. Any other item type, or a Profile with a different contact status, is rejected.
 */
package com.zalvara.android.ui.inbox.stack.accepts.adapter.delegates

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.zalvara.android.ui.inbox.stack.accepts.CTAStateMachine
import com.zalvara.android.ui.inbox.stack.accepts.adapter.viewholders.QRAcceptsViewHolder
import com.zalvara.android.utils.Utils
import com.zalvara.android.ui.profile.detail.data.Profile
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket
import com.zalvara.android.utils.CircleImageView
import com.telishaadi.android.R

import items.ListItem

/**
 * The constructor takes gotoProfileDetails before the experiment bucket, but the holder receives
 * the bucket first. Callers must follow this class's order, not the holder's.
 */
class QRAcceptsAdapterDelegate(
    private val ctaStateMachine: CTAStateMachine,
    private val gotoProfileDetails: (Profile) -> Unit,
    private val whatsappCtaExperiment: ExperimentBucket,
    private val viewContacts: (Profile) -> Unit,
    private val writeMessage: (Profile) -> Unit,
) : AdapterDelegate<List<ListItem>>() {
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_accepted_members_quick_response, parent, false)
        return QRAcceptsViewHolder(
            view,
            ctaStateMachine,
            whatsappCtaExperiment,
            gotoProfileDetails,
            viewContacts,
            writeMessage,
        ).apply {
            // Adds 2 dp of padding on each side of the picture, scaled by density, e.g. 6 px at
            // density 3. The view id comes from com.zalvara.android.R, not the layout's R package.
            itemView.findViewById<CircleImageView>(com.zalvara.android.R.id.iv_accepted_profile_pic)
                .setPadding(
                    Utils.dp2px(itemView.context, 2.0f),
                    Utils.dp2px(itemView.context, 2.0f),
                    Utils.dp2px(itemView.context, 2.0f),
                    Utils.dp2px(itemView.context, 2.0f),
                )
        }
    }

    override fun isForViewType(
        items: List<ListItem>,
        position: Int,
    ): Boolean {
        // The status match is exact and case-sensitive. Any other value, including a different
        // casing, returns false and leaves the Profile to other delegates.
        return when (items[position]) {
            is Profile -> {
                (items[position] as Profile).relationshipActions.contactStatus == "member_accepted_for_quick_response"
            }

            else -> false
        }
    }

    /**
     * The casts rely on isForViewType having matched a quick-response Profile. Payloads are
     * ignored.
     */
    override fun onBindViewHolder(
        items: List<ListItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>,
    ) {
        (holder as QRAcceptsViewHolder).bind(items[position] as Profile)
    }
}
