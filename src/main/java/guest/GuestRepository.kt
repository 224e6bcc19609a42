package guest

import com.zalvara.kmm.core.data.network.model.DataWrapper
import com.zalvara.kmm.guest.data.guest.repository.network.model.GuestToken
import guestApi.GuestApi
import result.ApiResult

/** Gets a guest token, with which calls are made before the visitor has an account. */
class GuestRepository(private val guestApi: GuestApi) {

    suspend fun getToken(): ApiResult<DataWrapper<GuestToken>> = guestApi.getToken()
}
