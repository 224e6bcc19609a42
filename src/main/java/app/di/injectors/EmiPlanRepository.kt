/*
 * Holds the EMI plan list and the two add-on flags that the logic layer reads when building rows.
 */
package app.di.injectors

import com.zalvara.android.data.payment.Emi_options

interface EmiPlanRepository {

    fun setEmiPlans(listEmiPlans: List<Emi_options>)

    fun setAllAddonEnabled(isEnabled: Boolean)

    fun setZalvaraCareEnabled(isEnabled: Boolean)

    fun isAllAddonEnabled() : Boolean

    fun getEmiPlans() : List<Emi_options>?

    fun isZalvaraCareEnabled(): Boolean
}
