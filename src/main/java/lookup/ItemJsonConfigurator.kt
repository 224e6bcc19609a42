/*
 * Json builder settings for decoding the lookup payload, ignoring unknown keys.
 */
package lookup

import kotlinx.serialization.json.JsonBuilder

internal object ItemJsonConfigurator {
    val instance = ::configure

    fun configure(builder: JsonBuilder) {
        builder.ignoreUnknownKeys = true
    }
}
