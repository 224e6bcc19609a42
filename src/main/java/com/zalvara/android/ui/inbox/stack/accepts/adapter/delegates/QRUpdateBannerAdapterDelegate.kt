/*
 * Shows UpgradeBannerData items in the quick-response upgrade banner layout through a
 * QRUpgradeBannerViewHolder. The holder is created without the payment callback. The callback is
 * passed in again on every bind together with the banner data, so the holder can only open the
 * payment page for the banner it currently shows.
 */
package com.zalvara.android.ui.inbox.stack.accepts.adapter.delegates

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.zalvara.android.data.network.models.UpgradeBannerData
import com.zalvara.android.ui.inbox.stack.accepts.adapter.viewholders.QRUpgradeBannerViewHolder
import com.telishaadi.android.R

import items.ListItem

/**
 * The callback receives a Context and an occupation string. This delegate only forwards it and
 * never calls it itself.
 */
class QRUpdateBannerAdapterDelegate(private val gotoPaymentPage: (context: Context, upgradeCardDataOccupation: String) -> Unit) :
    AdapterDelegate<List<ListItem>>() {
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_upgrade_banner_quick_response, parent, false)
        return QRUpgradeBannerViewHolder(view)
    }

    override fun isForViewType(
        items: List<ListItem>,
        position: Int,
    ): Boolean {
        // Every UpgradeBannerData matches, the same test UpgradeBannerAdapterDelegate uses.
        // Registration order in the manager decides which of the two handles a banner.
        return items[position] is UpgradeBannerData
    }

    override fun onBindViewHolder(
        items: List<ListItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>,
    ) {
        (holder as QRUpgradeBannerViewHolder).bind(
            items[position] as UpgradeBannerData,
            gotoPaymentPage,
        )
    }
}
