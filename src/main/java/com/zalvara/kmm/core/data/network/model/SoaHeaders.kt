package com.zalvara.kmm.core.data.network.model

/** The headers of the backend's calls; a null value is left out. */
data class SoaHeaders(val appKey: String, val sessionId: String?, val token: String?) {

    fun toHeaders(): Map<String, String> = listOfNotNull(
        "X-App-Key" to appKey,
        sessionId?.let { "X-Session-Id" to it },
        token?.let { "X-Access-Token" to it }
    ).toMap()
}
