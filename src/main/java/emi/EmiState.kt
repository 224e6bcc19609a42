/*
 * Screen states built by EmiBankLogic.loadState and emitted by the view model; only the success
 * variant carries the bank list.
 */
package emi

sealed class EmiState {
    data class fetchEmiDetailsLoader(val loading: Boolean) : EmiState()
    data class fetchEmiDetailsSuccess(val listOfBanks: ArrayList<String>?) : EmiState()
    data class fetchEmiDetailsError(val errorMessage: String) : EmiState()
    data class fetchEmiDetailsUndefinedError(val errorMessage: String) : EmiState()
}
