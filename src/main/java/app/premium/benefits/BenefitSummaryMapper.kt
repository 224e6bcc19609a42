/*
 * Declares the contract that turns a RequestDTO into a BenefitSummary, or null.
 */
package app.premium.benefits

import benefitmodel.BenefitSummary

interface BenefitSummaryMapper {
    fun map(requestDTO: RequestDTO): BenefitSummary?
}
