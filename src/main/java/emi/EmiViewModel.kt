/*
 * View-facing contract for observing EMI state as LiveData and for reading or storing the chosen
 * bank.
 */
package emi

import androidx.lifecycle.LiveData
import com.zalvara.android.data.payment.EMIDetailsModels

interface EmiViewModel {
    fun getState(): LiveData<EmiState>
    fun fetchEmiDetails()
    fun getEmiDetails(): EMIDetailsModels?
    fun selectBank(bank: String?)
    fun getSelectedBank(): String?
    fun isBankSelected(): Boolean
}
