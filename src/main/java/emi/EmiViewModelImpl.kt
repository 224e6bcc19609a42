/*
 * Emits a loader state first, then runs the load from EmiLogic on a background executor. The
 * resulting state is posted on the main thread. Bank reads and writes pass straight to the logic.
 */
package emi

import javax.inject.Inject
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import executors.AppExecutors
import app.di.retrofit.MutableLiveValue
import com.zalvara.android.data.payment.EMIDetailsModels

class EmiViewModelImpl @Inject constructor(logic: EmiLogic, executors: AppExecutors) : ViewModel(), EmiViewModel {

    val logic: EmiLogic = logic
    val executors = executors

    private val state: MutableLiveValue<EmiState> = MutableLiveValue()


    override fun getState() = state as LiveData<EmiState>

    override fun fetchEmiDetails() {
        state.value = EmiState.fetchEmiDetailsLoader(true)
        // Only an initial value; the background task replaces it before it is posted.
        var emiState = EmiState.fetchEmiDetailsLoader(true) as EmiState
        executors.background().execute {
            //Hitting api in background
            emiState = logic.loadState()

            executors.mainThread().execute {
                //Posting data on main thread
                state.value = emiState
            }

        }
    }

    override fun getEmiDetails(): EMIDetailsModels? {
        return logic.getEmiDetails()
    }

    override fun selectBank(bank: String?) {
        logic.selectBank(bank)
    }

    override fun getSelectedBank(): String? {
        return logic.getSelectedBank()
    }

    override fun isBankSelected(): Boolean {
        val bank = getSelectedBank()
        // A null value, a blank one or the prompt entry count as no selection, so "  " gives false
        // and any bank name gives true.
        return if (bank != null && bank.isNotBlank() && getSelectedBank() != "Select your Credit Card Bank") true else false
    }
}
