/*
 * Contract for turning a stored list of EMI plans and two add-on flags into the rows a screen
 * shows.
 */
package app.di.injectors

import com.zalvara.android.data.payment.Emi_options
import com.zalvara.android.data.payment.ShowBankModel

interface EmiPlanLogic {

    fun setEmiPlans(listEmiPlans: List<Emi_options>)

    fun setAllAddonEnabled(isEnabled: Boolean)

    fun setZalvaraCareEnabled(isEnabled: Boolean)

    fun getBankModelsToShow() : List<ShowBankModel>
}
