/*
 * Stand-in backend routes of the profile area: the member's photo album (My Photos) and photo
 * uploads (UploadService). The album is kept here, in memory, per member login; an uploaded photo
 * joins it awaiting approval ("P").
 */
package standin

import standin.BackendStandIn.Answer
import java.util.concurrent.CopyOnWriteArrayList

/** The photos the stand-in holds for [memberLogin] (domain_name, small, medium, large, status). */
internal fun BackendStandIn.albumOf(memberLogin: String): MutableList<Map<String, String>> =
    state.albums.getOrPut(memberLogin) { CopyOnWriteArrayList() }

internal fun BackendStandIn.profileRoutes() {
    // My Photos: one album entry with the photos, their count and the visibility status.
    route("GET", "/api/profiles/([^/]+)/photos") { _, match ->
        val photos = albumOf(match.groupValues[1]).toList()
        BackendStandIn.ok(listOf(mapOf("photos" to photos, "count" to photos.size, "status" to "show_photo")))
    }
    // UploadService posts the photo as multipart form data; the member comes from the logged-in
    // member of the stand-in, since the form is not JSON.
    route("POST", "/photos/upload") { _, _ ->
        val album = albumOf(state.member.memberlogin)
        val name = "photo_${album.size + 1}.jpg"
        album += mapOf(
            "domain_name" to url + "photos/", "small" to "s_$name", "medium" to "m_$name",
            "large" to name, "status" to "P", "photo_id" to "${album.size + 1}"
        )
        Answer(200, mapOf("status" to "success"))
    }
}
