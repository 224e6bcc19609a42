/*
 * Lists the kinds of row the Premium tab's list can show. Each kind carries the data its row needs
 * and a key that identifies it. Four kinds have fixed keys, while a banner's key is built from its
 * benefit's title.
 */
package com.zalvara.android.feature.premium_bottom_nav.presentation.base.adapter

import com.zalvara.android.feature.premium_bottom_nav.data.models.MembershipData
import com.zalvara.android.feature.premium_bottom_nav.data.models.PremiumBottomNavData
import com.zalvara.android.feature.premium_bottom_nav.data.network.model.Benefit

/** A row of a plan's screen on the Premium tab; [key] tells rows apart. */
sealed class PremiumBottomNavDisplayableItem(val key: String) {
    data class Membership(val data: PremiumBottomNavData) : PremiumBottomNavDisplayableItem("membership")
    data class Contacts(val membershipData: MembershipData) : PremiumBottomNavDisplayableItem("contacts")
    data class FutureMembership(val planName: String) : PremiumBottomNavDisplayableItem("future")
    /**
     * A benefit titled Boost gets the key banner_Boost.
     */
    data class Banner(val benefit: Benefit) : PremiumBottomNavDisplayableItem("banner_${benefit.title}")
    object PremiumAssist : PremiumBottomNavDisplayableItem("assist")
}
