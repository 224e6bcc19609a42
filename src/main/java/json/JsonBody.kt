/*
 * Converts nested maps, iterables and plain values into a kotlinx JSON tree, recursing into map
 * values and list elements.
 */
package json

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/** A request body of maps, lists and plain values as JSON. */
fun toJsonBody(value: Any?): JsonElement = when (value) {
    // Map keys become strings through toString, and so does any value that is not JSON, a number
    // or a boolean.
    null -> JsonNull
    is JsonElement -> value
    is Map<*, *> -> JsonObject(value.entries.associate { it.key.toString() to toJsonBody(it.value) })
    is Iterable<*> -> JsonArray(value.map { toJsonBody(it) })
    is Number -> JsonPrimitive(value)
    is Boolean -> JsonPrimitive(value)
    else -> JsonPrimitive(value.toString())
}
