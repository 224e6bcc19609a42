/*
 * Shows UpgradeBannerData items through an UpgradePropViewHolder, using the same quick-response
 * banner layout as QRUpdateBannerAdapterDelegate. The holder is built from the view alone. On each
 * bind it receives the banner data together with the payment callback held by this delegate. The
 * callback takes a Context and an occupation string.
 */
package com.zalvara.android.ui.inbox.stack.accepts.adapter.delegates

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.zalvara.android.data.network.models.UpgradeBannerData
import com.zalvara.android.ui.inbox.stack.accepts.adapter.viewholders.UpgradePropViewHolder
import com.telishaadi.android.R

import items.ListItem

class UpgradeBannerAdapterDelegate(private val gotoPaymentPage: (context: Context, upgradeCardDataOccupation: String) -> Unit) :
    AdapterDelegate<List<ListItem>>() {
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_upgrade_banner_quick_response, parent, false)
        return UpgradePropViewHolder(view)
    }

    override fun isForViewType(
        items: List<ListItem>,
        position: Int,
    ): Boolean {
        // Every UpgradeBannerData matches, with no check on its contents. This overlaps exactly
        // with QRUpdateBannerAdapterDelegate, so only the delegate the manager checks first ever
        // binds banners.
        return items[position] is UpgradeBannerData
    }

    /**
     * The cast relies on isForViewType having matched. Payloads are ignored, so every update
     * rebinds the full banner.
     */
    override fun onBindViewHolder(
        items: List<ListItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>,
    ) {
        (holder as UpgradePropViewHolder).bind(
            items[position] as UpgradeBannerData,
            gotoPaymentPage,
        )
    }
}
