/*
 * Stand-in backend routes of the member's photos: the upload of a photo file (the app sends WebP)
 * and the saving of its metadata, which adds the photo to the member's photos (My Photos' album,
 * kept by ProfileRoutes).
 */
package standin

import standin.BackendStandIn.Answer
import java.util.Base64

internal fun BackendStandIn.photoRoutes() {
    // the contextual layer: whether to prompt the member, after an interest sent, to add a photo
    // (while the member has none in My Photos)
    route("GET", "/api/pages/contextual-layer/([^/]+)") { call, match ->
        when {
            match.groupValues[1] != state.member.memberlogin -> Answer(403, BackendStandIn.error("unauth_user", "Not your account"))
            call.query["type"] != "interest_sent_photo_upload" -> Answer(400, BackendStandIn.error("unknown_layer", "No such layer"))
            else -> BackendStandIn.ok(mapOf("interest_sent_photo_upload" to albumOf(state.member.memberlogin).isEmpty()))
        }
    }
    // one photo file: stored under a new path of the member's; only WebP images are taken
    route("POST", "/api/photos/([^/]+)/uploads") { call, match ->
        val member = match.groupValues[1]
        val bytes = call.body.str("file")?.let { runCatching { Base64.getDecoder().decode(it) }.getOrNull() }
        when {
            member != state.member.memberlogin -> Answer(403, BackendStandIn.error("unauth_user", "Not your account"))
            bytes == null || bytes.isEmpty() -> Answer(400, BackendStandIn.error("file_missing", "No photo was sent"))
            !isWebp(bytes) -> Answer(415, BackendStandIn.error("unsupported_type", "Photos are taken as WebP"))
            else -> {
                val path = "photos/$member/${state.photoUploads.size + 1}.webp"
                state.photoUploads[path] = bytes
                Answer(200, mapOf("data" to listOf(mapOf("file1" to mapOf("path" to path)))))
            }
        }
    }
    // an uploaded photo's image (as the stand-in's photos are: a small one-colour PNG)
    route("GET", "/photos/(ZLV[^/]+/\\d+\\.webp)") { _, match ->
        val path = "photos/" + match.groupValues[1]
        if (path in state.photoUploads) Answer(200, PhotoImage(path.hashCode())) else Answer(404, BackendStandIn.error("file_not_found", "No such photo"))
    }
    // the metadata of uploaded photos: each becomes one of the member's photos
    route("POST", "/api/photos/([^/]+)/save") { call, match ->
        val paths = call.body?.asJsonObject?.getAsJsonObject("data")?.getAsJsonArray("photos")?.map { it.asString }.orEmpty()
        val metadata = call.body?.asJsonObject?.get("metadata")
        when {
            match.groupValues[1] != state.member.memberlogin -> Answer(403, BackendStandIn.error("unauth_user", "Not your account"))
            paths.isEmpty() || paths.any { it !in state.photoUploads } -> Answer(404, BackendStandIn.error("file_not_found", "No such uploaded photo"))
            else -> {
                val album = albumOf(state.member.memberlogin)
                paths.forEach {
                    state.memberPhotos += StandInState.SavedPhoto(it, metadata.str("event_referrer").orEmpty(), metadata.str("event_loc").orEmpty())
                    // it joins My Photos (ProfileRoutes' album) awaiting approval
                    val name = it.removePrefix("photos/")
                    album += mapOf("domain_name" to url + "photos/", "small" to name, "medium" to name, "large" to name,
                        "status" to "P", "photo_id" to "${album.size + 1}")
                }
                BackendStandIn.ok(mapOf("photos" to state.memberPhotos.map { it.path }))
            }
        }
    }
}

/** Whether [bytes] is a WebP image (a RIFF container of type WEBP). */
private fun isWebp(bytes: ByteArray): Boolean =
    bytes.size > 12 && String(bytes, 0, 4, Charsets.US_ASCII) == "RIFF" && String(bytes, 8, 4, Charsets.US_ASCII) == "WEBP"
