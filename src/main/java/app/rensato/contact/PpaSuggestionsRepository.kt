/*
 * Extends the filter repository with partner-preference suggestions: loading them in suspending
 * and non-suspending form, updating redesign filters, finding an option by id, setting selected
 * values on an option and saving a batch of options.
 */
package app.rensato.contact

import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.ui.match_pool_screens_soa.data.network.model.contact_filters.PPAUpdateResponseUpdateResponse
import com.zalvara.android.ui.match_pool_screens_soa.data.network.model.ppa.DataSuggestions
import com.zalvara.android.ui.match_pool_screens_soa.data.network.model.ppa.Partner
import com.zalvara.android.ui.match_pool_screens_soa.model.RensaToOptionUI

interface PpaSuggestionsRepository : ContactFilterRepository {
    /**
     * freeResource defaults to null, so callers can pass only the forceRefresh flag.
     */
    suspend fun getSuggestionsForRedesign(forceRefresh: Boolean, freeResource: Resource<Partner>? = null): DataSuggestions
    suspend fun updateRedesignFilters(options: List<RensaToOptionUI>): Resource<PPAUpdateResponseUpdateResponse>
    suspend fun findOptionById(id: String): RensaToOptionUI?
    fun getSuggestions(forceRefresh: Boolean, freeResource: Resource<Partner>? = null): DataSuggestions
    override suspend fun saveFilterOption(option: RensaToOptionUI)
    fun setSelectedValues(option: RensaToOptionUI, values: List<String>)
    suspend fun saveSuggestions(options: List<RensaToOptionUI>)
}
