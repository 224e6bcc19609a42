/*
 * Builds display rows from EMI plans, keeping all state in an EmiPlanRepository: the three setters
 * only store values there, and getBankModelsToShow reads them back. The plans and both flags must
 * be set before rows are built, because each row's amounts come from whichever add-on block the
 * flag combination selects.
 */
package app.di.injectors

import com.zalvara.android.data.payment.Emi_options
import com.zalvara.android.data.payment.ShowBankModel

internal class EmiPlanLogicImpl(private var repo: EmiPlanRepository): EmiPlanLogic {

    override fun setEmiPlans(listEmiPlans: List<Emi_options>) {
        repo.setEmiPlans(listEmiPlans)
    }

    override fun setAllAddonEnabled(isEnabled: Boolean) {
        repo.setAllAddonEnabled(isEnabled)
    }

    override fun setZalvaraCareEnabled(isEnabled: Boolean) {
        repo.setZalvaraCareEnabled(isEnabled)
    }

    /**
     * Produces one ShowBankModel per plan, in input order; a null plan list yields an empty list.
     * Interest rate and tenure always come from the plan itself, while the four money fields come
     * from a single add-on block, and a missing block leaves those four fields null.
     */
    override fun getBankModelsToShow(): List<ShowBankModel> {
        val listShowBankModel = mutableListOf<ShowBankModel>()
        val emiPlanList = repo.getEmiPlans()

        for(item in emiPlanList ?: emptyList()){
            // Only an exact tenure of 6 marks the row; 3 or 12 give false.
            val isSixmonthEmi = item.tenure == 6

            // Both flags on picks all_addon; care alone picks zalvara_care_addon; all-addon alone
            // picks profile_booster_addon; neither picks cart_default. Example: allAddon=true and
            // care=false go to the third branch.
            if(repo.isAllAddonEnabled() && repo.isZalvaraCareEnabled()){
                ShowBankModel(
                    perMonthEmi = item.all_addon?.per_month_emi
                    ,interestRate = item.interest_rate
                    ,tenure = item.tenure
                    ,totalEmi = item.all_addon?.total_emi
                    ,principleAmount = item.all_addon?.principal_amount
                    ,interest = item.all_addon?.interest
                    , isSixMonthEmi = isSixmonthEmi)
                    .also { listShowBankModel.add(it) }
            }
            else if(repo.isZalvaraCareEnabled()){
                ShowBankModel(
                    perMonthEmi = item.zalvara_care_addon?.per_month_emi
                    ,interestRate = item.interest_rate
                    ,tenure = item.tenure
                    ,totalEmi = item.zalvara_care_addon?.total_emi
                    ,principleAmount = item.zalvara_care_addon?.principal_amount
                    ,interest = item.zalvara_care_addon?.interest
                    , isSixMonthEmi = isSixmonthEmi)
                    .also { listShowBankModel.add(it) }
            }
            else if(repo.isAllAddonEnabled()){
                ShowBankModel(
                    perMonthEmi = item.profile_booster_addon?.per_month_emi
                    ,interestRate = item.interest_rate
                    ,tenure = item.tenure
                    ,totalEmi = item.profile_booster_addon?.total_emi
                    ,principleAmount = item.profile_booster_addon?.principal_amount
                    ,interest = item.profile_booster_addon?.interest
                    , isSixMonthEmi = isSixmonthEmi
                ).also { listShowBankModel.add(it) }
            }
            else{
                ShowBankModel(
                    perMonthEmi = item.cart_default?.per_month_emi
                    ,interestRate = item.interest_rate
                    ,tenure = item.tenure
                    ,totalEmi = item.cart_default?.total_emi
                    ,principleAmount = item.cart_default?.principal_amount
                    ,interest = item.cart_default?.interest
                    ,isSixMonthEmi = isSixmonthEmi)
                    .also { listShowBankModel.add(it) }
            }
        }

        return listShowBankModel
    }
}
