package app.matches.rvgating

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.zalvara.android.ui.profile.detail.data.Photo

/**
 * Converts the profile-detail columns stored as JSON back into their objects.
 */
class DetailConverters {

    private val gson = Gson()

    /** The photo list stored as JSON; null, blank or malformed JSON gives an empty list. */
    fun getPhotos(json: String?): List<Photo> {
        if (json.isNullOrBlank()) return emptyList()
        return try {
            gson.fromJson<List<Photo>>(json, object : TypeToken<List<Photo>>() {}.type) ?: emptyList()
        } catch (e: JsonSyntaxException) {
            emptyList()
        }
    }
}
