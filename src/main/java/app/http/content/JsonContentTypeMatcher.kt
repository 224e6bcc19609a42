/*
 * Accepts a content type that application/json matches, or any application type whose subtype ends
 * in +json once parameters are dropped, such as application/problem+json.
 */
package app.http.content

import io.ktor.http.ContentType
import io.ktor.http.ContentTypeMatcher

class JsonContentTypeMatcher : ContentTypeMatcher {
    override fun contains(contentType: ContentType): Boolean {
        return ContentType.Application.Json.match(contentType) || run {
            val str = contentType.withoutParameters().toString()
            str.startsWith("application/") && str.endsWith("+json")
        }
    }
}
