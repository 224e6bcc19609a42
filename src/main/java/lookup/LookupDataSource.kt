/*
 * Contract for fetching lookup master data as an ApiResult, implemented by LookupApi from loaded
 * JSON.
 */
package lookup

import com.zalvara.kmm.core.data.network.model.DataWrapper
import com.zalvara.kmm.registration.data.lookup.repository.network.model.LookupMasterNetworkModel
import result.ApiResult

interface LookupDataSource {
    suspend fun fetchFromJson(): ApiResult<DataWrapper<LookupMasterNetworkModel>>
}
