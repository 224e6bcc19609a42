/*
 * Forwards plan data and both flags to EmiPlanLogic and publishes the built rows as an
 * EmiPlansListFormed state. Callers must set plans and flags first, because loadBankModels builds
 * the rows synchronously from whatever is stored at that moment.
 */
package app.di.injectors

import executors.AppExecutors
import javax.inject.Inject
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.di.retrofit.MutableLiveValue
import com.zalvara.android.data.payment.Emi_options

class EmiPlansViewModel @Inject constructor(
    private var logic: EmiPlanLogic,
    executors: AppExecutors
): ViewModel() {

    private var state = MutableLiveValue<EmiPlansState>()
    fun getState(): LiveData<EmiPlansState> = state

    fun loadBankModels(){
        state.value = EmiPlansState.EmiPlansListFormed(logic.getBankModelsToShow())
    }

    fun setEmiPlans(listEmiPlans: List<Emi_options>) {
        logic.setEmiPlans(listEmiPlans)
    }

    fun setAllAddonEnabled(isEnabled: Boolean) {
        logic.setAllAddonEnabled(isEnabled)
    }

    fun setZalvaraCareEnabled(isEnabled: Boolean) {
        logic.setZalvaraCareEnabled(isEnabled)
    }
}
