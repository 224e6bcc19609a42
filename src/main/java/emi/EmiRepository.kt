/*
 * Fetches EMI details with the stored token and member id, and keeps the last fetched data and the
 * chosen bank in memory for later reads.
 */
package emi

import com.zalvara.android.data.payment.EMIDetailsModels
import com.zalvara.android.data.preference.IPreferenceHelper
import com.zalvara.android.data.retrofitwrapper.Resource

class EmiRepository(newEmiApi: EmiDetailsApi, preferenceHelper: IPreferenceHelper) {

    private val api: EmiDetailsApi = newEmiApi
    private val preferences: IPreferenceHelper = preferenceHelper
    private var cachedDetails: EMIDetailsModels? = null
    private var selectedBank: String? = null

    /**
     * Every fetch overwrites cachedDetails with whatever data the Resource carries, so a response
     * without data clears the earlier cache.
     */
    fun fetchDetails(): Resource<EMIDetailsModels>? {
        val headerAccessToken = preferences.abcToken
        val memeberId = preferences.memberId
        val emiApiResponse = api.fetchEmiDetails(headerAccessToken, memeberId)
        cachedDetails = emiApiResponse?.data
        return emiApiResponse
    }

    fun getCachedDetails(): EMIDetailsModels? {
        return cachedDetails
    }

    fun getSelectedBank(): String? {
        return selectedBank
    }

    fun setSelectedBank(selectedBankName:String? ) {
        selectedBank = selectedBankName
    }

}
