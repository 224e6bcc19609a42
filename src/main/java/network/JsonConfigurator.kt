/*
 * Json settings for the HTTP client: pretty output, lenient parsing and unknown keys ignored.
 */
package network

import kotlinx.serialization.json.JsonBuilder

internal object JsonConfigurator {
    val instance = ::configure

    fun configure(builder: JsonBuilder) {
        builder.prettyPrint = true
        builder.isLenient = true
        builder.ignoreUnknownKeys = true
    }
}
