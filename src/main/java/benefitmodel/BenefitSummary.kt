package benefitmodel

import com.zalvara.android.feature.premium_bottom_nav.data.network.model.Benefit

/** The order summary's benefits section: whether it shows, its title, and its pages of two benefits. */
data class BenefitSummary(
    val isVisible: Boolean,
    val title: String,
    val benefits: List<Pair<Benefit, Benefit>>?
)
