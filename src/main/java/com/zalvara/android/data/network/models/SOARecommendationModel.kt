package com.zalvara.android.data.network.models

/**
 * Response of a recommendation (SOA) call: its data, or the [error] the server reported.
 */
data class SOARecommendationModel(
    val status: String? = null,
    val data: Map<String, Any?>? = null,
    val error: Error? = null
) {
    /** An error answered by a SOA call: its message, title and short code. */
    data class Error(
        val message: String? = null,
        val header: String? = null,
        val code: Int = 0,
        val message_shortcode: String? = null
    )
}
