/*
 * Contract for loading EMI state and storing the chosen bank, implemented by EmiBankLogic.
 */
package emi

import com.zalvara.android.data.payment.EMIDetailsModels

interface EmiLogic {
    fun loadState() : EmiState

    fun getEmiDetails(): EMIDetailsModels?

    fun selectBank(bank: String?)
    fun getSelectedBank(): String?
}
