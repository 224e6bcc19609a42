/*
 * Pairs the network response with the evaluation time in epoch milliseconds. currentTime defaults
 * to the moment of construction, or can be set to a fixed value.
 */
package eventstate

import com.zalvara.android.feature.zalvara_live.data.zalvara_live_event_status.repository.network.model.FenteRioEventStatusNetworkResponse

// DTO - Data Transfer Object
data class EventStatusRequest(
    val response: FenteRioEventStatusNetworkResponse?,
    val currentTime: Long = System.currentTimeMillis(),
) {
    override fun toString(): String =
        "RequestDTO(fenteRioEventStatusNetworkResponse=$response, currentTime=$currentTime)"
}
