package com.zalvara.android.feature.premium_bottom_nav.presentation.about_lapse.fragment

import android.os.Bundle
import com.zalvara.android.feature.premium_bottom_nav.data.models.PremiumBottomNavData
import com.zalvara.android.feature.premium_bottom_nav.presentation.premium.fragment.BottomNavPremiumContentFragment

/** The Premium tab of a member whose plan ends soon: the premium home, its plan row offering the renewal. */
class BottomNavAboutLapsedContentFragment : BottomNavPremiumContentFragment() {
    companion object {
        fun newInstance(data: PremiumBottomNavData) = BottomNavAboutLapsedContentFragment().apply {
            arguments = Bundle().apply { putParcelable("ONE_TOUCH_PREMIUM_DATA", data) }
        }
    }
}
