package benefitmapper

import com.zalvara.android.feature.premium_bottom_nav.data.network.model.Benefit

/** Pages of two benefits, in order; an odd last benefit shares its page with an empty one (no title). */
object BenefitListMapper {
    fun map(benefits: List<Benefit>): List<Pair<Benefit, Benefit>> =
        benefits.chunked(2).map { it[0] to (it.getOrNull(1) ?: Benefit(applicable = false)) }
}
