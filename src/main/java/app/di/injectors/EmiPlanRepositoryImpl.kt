/*
 * Keeps the plans and both flags in plain fields, so the values last only as long as this
 * instance.
 */
package app.di.injectors

import com.zalvara.android.data.payment.Emi_options
import com.zalvara.android.data.preference.IPreferenceHelper
import emi.EmiDetailsApi

internal class EmiPlanRepositoryImpl(
    api: EmiDetailsApi,
    preferenceHelper: IPreferenceHelper
): EmiPlanRepository {

    /**
     * Must be set through setEmiPlans before getEmiPlans is called; reading it earlier throws
     * UninitializedPropertyAccessException, so this getter never returns null.
     */
    lateinit var listOfEmiPlans: List<Emi_options>
    /**
     * Both flags start false, which selects the cart_default amounts until a setter changes them.
     */
    private var zalvaraCareEnabled: Boolean = false
    private var allAddonEnabled: Boolean = false

    override fun setEmiPlans(listEmiPlans: List<Emi_options>) {
        this.listOfEmiPlans = listEmiPlans
    }

    override fun setAllAddonEnabled(isEnabled: Boolean) {
        this.allAddonEnabled = isEnabled
    }

    override fun setZalvaraCareEnabled(isEnabled: Boolean) {
        this.zalvaraCareEnabled = isEnabled
    }

    override fun isAllAddonEnabled() : Boolean{
        return allAddonEnabled
    }

    override fun getEmiPlans(): List<Emi_options> {
        return listOfEmiPlans
    }

    override fun isZalvaraCareEnabled(): Boolean {
        return zalvaraCareEnabled
    }
}
