/*
 * Contract for a filter repository that exposes options two ways: as LiveData for observers and as
 * suspending fetches wrapped in Resource, for both the standard and redesign option lists. It also
 * resolves sub-values per option, saves one option and clears cached data.
 */
package app.rensato.contact

import androidx.lifecycle.LiveData
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.ui.match_pool_screens_soa.data.db.entity.ContactFilterSubValueModel
import com.zalvara.android.ui.match_pool_screens_soa.model.RensaToOptionUI
import com.zalvara.android.ui.match_pool_screens_soa.model.RensaToRedesignOptionsUIData

interface ContactFilterRepository {

    fun getOptionsLive(): LiveData<List<RensaToOptionUI>>
    fun getRedesignOptionsLive(): LiveData<List<RensaToRedesignOptionsUIData>>

    suspend fun fetchOptions(): Resource<List<RensaToOptionUI>>
    suspend fun fetchRedesignOptions(): Resource<List<RensaToRedesignOptionsUIData>>

    suspend fun getSubValues(option: RensaToOptionUI): List<ContactFilterSubValueModel>
    suspend fun saveFilterOption(option: RensaToOptionUI)

    fun clearCache()
}
