/*
 * Declares the suspend call that fetches a guest token as an ApiResult.
 */
package guestApi

import com.zalvara.kmm.core.data.network.model.DataWrapper
import com.zalvara.kmm.guest.data.guest.repository.network.model.GuestToken
import result.ApiResult

interface GuestApi {

    suspend fun getToken(): ApiResult<DataWrapper<GuestToken>>
}
