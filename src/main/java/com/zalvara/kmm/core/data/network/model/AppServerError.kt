/*
 * Describes the backend's error body for kotlinx.serialization; only the outer error object must
 * be present.
 */
package com.zalvara.kmm.core.data.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The backend's error body: `{"error": {"message", "message_shortcode"}}`. */
@Serializable
data class AppServerError(val error: Error) {
    /**
     * A missing message decodes as empty text and a missing shortcode as null.
     */
    @Serializable
    data class Error(
        val message: String = "",
        @SerialName("message_shortcode") val messageShortcode: String? = null
    )
}
