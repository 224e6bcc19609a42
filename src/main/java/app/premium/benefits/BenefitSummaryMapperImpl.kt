/*
 * Builds a benefit summary from a request. A null benefit list gives null. Otherwise only the
 * benefits that are not applicable are kept and mapped, and the subtitle depends on whether the
 * sheet opened automatically.
 */
package app.premium.benefits

import com.zalvara.android.feature.payment.presentation.order_summary_bottom_sheet_dialog.fragment.SourceScreenType
import benefitmodel.BenefitSummary
import benefitmapper.BenefitListMapper

class BenefitSummaryMapperImpl: BenefitSummaryMapper {
    override fun map(requestDTO: RequestDTO): BenefitSummary? {
        val benefitList = requestDTO.benefitsList ?: return null
        // The max-benefits flag is true only on the premium bottom-nav screen, when at least one
        // benefit is not applicable and the plan name is non-empty.
        val isMaxBenefitsVisible = if(requestDTO.sourceScreenType == SourceScreenType.PremiumBottomNav){
            benefitList.isNotEmpty() && benefitList.any { !it.applicable } && requestDTO.planName.isNotEmpty()
        }else {
            false
        }

        val benefitSubTitle = if (requestDTO.isOpenedAutomatically) "Renew Now to continue ${requestDTO.planName} benefits" else "Your ${requestDTO.planName} Benefits"
        val lockedBenefitList = benefitList.filter { !it.applicable }
        val mappedBenefitList  = BenefitListMapper.map(lockedBenefitList)
        return BenefitSummary(
            isMaxBenefitsVisible,
            benefitSubTitle,
            mappedBenefitList
        )
    }
}
