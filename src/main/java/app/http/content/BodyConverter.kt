/*
 * Declares a converter that encodes values as outgoing content and decodes byte channels by type;
 * decodeBody just forwards to decodeBodyFromType.
 */
package app.http.content

import io.ktor.http.ContentType
import io.ktor.http.content.OutgoingContent
import io.ktor.util.reflect.TypeInfo
import io.ktor.utils.io.ByteReadChannel

interface BodyConverter {
    fun encodeBody(value: Any, contentType: ContentType): OutgoingContent

    fun decodeBodyFromType(typeInfo: TypeInfo, body: ByteReadChannel): Any?

    fun decodeBody(type: TypeInfo, body: ByteReadChannel): Any? {
        return decodeBodyFromType(type, body)
    }
}
