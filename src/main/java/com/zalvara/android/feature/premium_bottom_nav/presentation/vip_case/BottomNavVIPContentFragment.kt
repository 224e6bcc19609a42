package com.zalvara.android.feature.premium_bottom_nav.presentation.vip_case

import android.os.Bundle
import com.zalvara.android.feature.premium_bottom_nav.data.models.PremiumBottomNavData
import com.zalvara.android.feature.premium_bottom_nav.presentation.premium.fragment.BottomNavPremiumContentFragment

/** A VIP member's Premium tab: the premium home, whose rows add the relationship manager. */
class BottomNavVIPContentFragment : BottomNavPremiumContentFragment() {
    companion object {
        fun newInstance(data: PremiumBottomNavData) = BottomNavVIPContentFragment().apply {
            arguments = Bundle().apply { putParcelable("ONE_TOUCH_PREMIUM_DATA", data) }
        }
    }
}
