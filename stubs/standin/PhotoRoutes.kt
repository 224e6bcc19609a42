/*
 * Stand-in backend routes of the member's photos: the upload of a photo file (the app sends WebP)
 * and the saving of its metadata, which adds the photo to the member's photos (My Photos' album,
 * kept by ProfileRoutes); and the files API's upload, which adds the photo at once.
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
    // one photo file (as JSON, or the multipart form's part "photo"): stored under a new path of the
    // member's; only WebP images are taken
    route("POST", "/api/photos/([^/]+)/uploads") { call, match ->
        val member = match.groupValues[1]
        val bytes = call.body.str("file")?.let { runCatching { Base64.getDecoder().decode(it) }.getOrNull() } ?: partsOf(call)["photo"]
        storeUpload(member, bytes) {}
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
                paths.forEach { savePhoto(it, metadata.str("event_referrer").orEmpty(), metadata.str("event_loc").orEmpty()) }
                BackendStandIn.ok(mapOf("photos" to state.memberPhotos.map { it.path }))
            }
        }
    }
    // the files API: one photo file (the multipart form's part "files", with its tracking fields)
    // is stored and saved as one of the member's photos at once
    route("POST", "/api/files/([^/]+)/uploads") { call, match ->
        val member = match.groupValues[1]
        val parts = partsOf(call)
        storeUpload(member, parts["files"]) { path ->
            savePhoto(path, parts["entry_point_referrer"]?.decodeToString().orEmpty(), parts["landing_page_url"]?.decodeToString().orEmpty())
        }
    }
}

/** Stores a sent photo file (WebP only) under a new path of [member]'s, then hands the path to [stored]; the upload's answer. */
private fun BackendStandIn.storeUpload(member: String, bytes: ByteArray?, stored: (String) -> Unit): Answer = when {
    member != state.member.memberlogin -> Answer(403, BackendStandIn.error("unauth_user", "Not your account"))
    bytes == null || bytes.isEmpty() -> Answer(400, BackendStandIn.error("file_missing", "No photo was sent"))
    !isWebp(bytes) -> Answer(415, BackendStandIn.error("unsupported_type", "Photos are taken as WebP"))
    else -> {
        val path = "photos/$member/${state.photoUploads.size + 1}.webp"
        state.photoUploads[path] = bytes
        stored(path)
        Answer(200, mapOf("data" to listOf(mapOf("file1" to mapOf("path" to path)))))
    }
}

/** Saves the uploaded photo at [path] as the member's: it joins My Photos (ProfileRoutes' album) awaiting approval. */
private fun BackendStandIn.savePhoto(path: String, eventReferrer: String, eventLoc: String) {
    state.memberPhotos += StandInState.SavedPhoto(path, eventReferrer, eventLoc)
    val album = albumOf(state.member.memberlogin)
    val name = path.removePrefix("photos/")
    album += mapOf("domain_name" to url + "photos/", "small" to name, "medium" to name, "large" to name,
        "status" to "P", "photo_id" to "${album.size + 1}")
}

/** The parts of a multipart/form-data call by field name (their bytes); empty for other bodies. */
private fun partsOf(call: BackendStandIn.Call): Map<String, ByteArray> {
    val boundary = call.headers["content-type"]?.substringAfter("boundary=", "")?.trim('"')?.takeIf { it.isNotEmpty() } ?: return emptyMap()
    val text = String(call.raw ?: return emptyMap(), Charsets.ISO_8859_1) // one char per byte
    return text.split("--$boundary").mapNotNull { part ->
        val head = part.substringBefore("\r\n\r\n", "")
        val name = Regex("name=\"([^\"]*)\"").find(head)?.groupValues?.get(1) ?: return@mapNotNull null
        name to part.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
    }.toMap()
}

/** Whether [bytes] is a WebP image (a RIFF container of type WEBP). */
private fun isWebp(bytes: ByteArray): Boolean =
    bytes.size > 12 && String(bytes, 0, 4, Charsets.US_ASCII) == "RIFF" && String(bytes, 8, 4, Charsets.US_ASCII) == "WEBP"
