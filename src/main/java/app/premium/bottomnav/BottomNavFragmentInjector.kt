/*
 * Lists one injection method per premium bottom-nav fragment type: the about-lapsed, premium, VIP
 * and lapsed content fragments, plus the container fragment.
 */
package app.premium.bottomnav

import com.zalvara.android.feature.premium_bottom_nav.presentation.about_lapse.fragment.BottomNavAboutLapsedContentFragment
import com.zalvara.android.feature.premium_bottom_nav.presentation.lapsed.fragment.BottomNavLapsedContentFragment
import com.zalvara.android.feature.premium_bottom_nav.presentation.premium.fragment.BottomNavPremiumContentFragment
import com.zalvara.android.feature.premium_bottom_nav.presentation.premium_bottom_nav_container.fragment.PremiumBottomNavContainerFragment
import com.zalvara.android.feature.premium_bottom_nav.presentation.vip_case.BottomNavVIPContentFragment

/**
 * Each method takes an existing fragment instance and returns nothing, so any effect lands on the
 * fragment passed in. Distinct method names keep the five types apart without overloads.
 */
interface BottomNavFragmentInjector {
    fun injectAboutLapsed(fragment: BottomNavAboutLapsedContentFragment)

    fun injectPremium(fragment: BottomNavPremiumContentFragment)

    fun injectVip(fragment: BottomNavVIPContentFragment)
    fun injectContainer(fragment: PremiumBottomNavContainerFragment)
    fun injectLapsed(fragment: BottomNavLapsedContentFragment)
}
