/*
 * Turns the repository's EMI details response into a screen state and passes bank selection
 * through to the repository. loadState runs the fetch through the repository, then maps error,
 * success and any other status to an EmiState. On success it builds the spinner list from the
 * banks.
 */
package emi

import com.melvozo.helpers.arch.Status
import com.zalvara.android.data.payment.Banks
import com.zalvara.android.data.payment.EMIDetailsModels
import java.util.ArrayList

class EmiBankLogic(repo: EmiRepository) : EmiLogic {

    private val repository: EmiRepository = repo

    /**
     * Null data gives an empty list with no prompt. Otherwise the prompt stays at index 0 and only
     * the names are sorted, so banks [C, A] become [prompt, A, C].
     */
    fun buildBankList(data: List<Banks>?): ArrayList<String> {
        val listOfBanks: ArrayList<String> = ArrayList()
        data?.let {
            val listName = ArrayList<String>()
            listOfBanks.add("Select your Credit Card Bank")
            data.forEach {
                listName.add(it.bank_name)
            }
            listName.sort()
            listOfBanks.addAll(listName)
        }
        return listOfBanks
    }

    override fun loadState(): EmiState {
        val state: EmiState

        val emiApiResponse = repository.fetchDetails()
        if (emiApiResponse?.status == Status.ERROR) {
            state =
                EmiState.fetchEmiDetailsError(errorMessage = emiApiResponse.errorModel?.message ?: "")
        } else if (emiApiResponse?.status == Status.SUCCESS) {
            val emiDetails = emiApiResponse.data?.data
            state = EmiState.fetchEmiDetailsSuccess(buildBankList(emiDetails?.banks))
        } else {
            state = EmiState.fetchEmiDetailsUndefinedError(errorMessage = emiApiResponse?.message ?: "")
        }
        return state
    }

    override fun getEmiDetails(): EMIDetailsModels? {
        return repository.getCachedDetails()
    }

    override fun selectBank(bank: String?) {
        repository.setSelectedBank(bank)
    }

    override fun getSelectedBank(): String? {
        return repository.getSelectedBank()
    }
}
