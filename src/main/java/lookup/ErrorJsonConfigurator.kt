/*
 * Json builder settings for decoding error bodies, ignoring unknown keys.
 */
package lookup

import kotlinx.serialization.json.JsonBuilder

internal object ErrorJsonConfigurator {
    val instance = ::configure

    fun configure(builder: JsonBuilder) {
        builder.ignoreUnknownKeys = true
    }
}
