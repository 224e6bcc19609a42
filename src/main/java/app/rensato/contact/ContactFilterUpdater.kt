/*
 * Extends the filter repository with a batch update that sends a list of options plus an isReset
 * flag and returns the update response wrapped in Resource.
 */
package app.rensato.contact

import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.ui.match_pool_screens_soa.data.network.model.contact_filters.ContactFilterUpdateResponse
import com.zalvara.android.ui.match_pool_screens_soa.model.RensaToOptionUI

interface ContactFilterUpdater: ContactFilterRepository {
    override suspend fun saveFilterOption(option: RensaToOptionUI)

    suspend fun updateContactFilters(
        options: List<RensaToOptionUI>,
        isReset: Boolean
    ): Resource<ContactFilterUpdateResponse>
}
