package converters

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.zalvara.android.ui.profile.detail.data.BorderType
import com.zalvara.android.ui.profile.detail.data.Photo
import com.zalvara.android.ui.profile.detail.data.Profile
import com.zalvara.android.ui.profile.detail.data.Section
import com.zalvara.android.ui.profile.detail.data.SmsDetails
import java.lang.reflect.Type

/**
 * Room type converters of the app database (RoomAppDatabase): the list and object columns of the
 * profile, invitation and phone-book tables are stored as Gson JSON text, the border type as its
 * enum name. Reading back, null, blank or malformed JSON gives an empty list (or null for an
 * object), so a bad row never breaks a query.
 */
class DetailConverters {

    private val gson = Gson()

    private fun <T> fromJson(json: String?, type: Type): T? {
        if (json.isNullOrBlank()) return null
        return try {
            gson.fromJson<T>(json, type)
        } catch (e: JsonParseException) {
            null
        }
    }

    private fun toJson(value: Any?): String? = value?.let { gson.toJson(it) }

    @TypeConverter
    fun sectionsFromJson(json: String?): List<Section> =
        fromJson(json, object : TypeToken<List<Section>>() {}.type) ?: emptyList()

    @TypeConverter
    fun sectionsToJson(sections: List<Section>?): String? = toJson(sections)

    @TypeConverter
    fun photosFromJson(json: String?): List<Photo> =
        fromJson(json, object : TypeToken<List<Photo>>() {}.type) ?: emptyList()

    @TypeConverter
    fun photosToJson(photos: List<Photo>?): String? = toJson(photos)

    @TypeConverter
    fun stringListFromJson(json: String?): List<String> =
        fromJson(json, object : TypeToken<List<String>>() {}.type) ?: emptyList()

    @TypeConverter
    fun stringListToJson(values: List<String>?): String? = toJson(values)

    /** The horoscope links, a string list like any other. */
    fun linksFromJson(json: String?): List<String> = stringListFromJson(json)

    @TypeConverter
    fun invitationMessageFromJson(json: String?): Profile.InvitationMessage? =
        fromJson(json, Profile.InvitationMessage::class.java)

    @TypeConverter
    fun invitationMessageToJson(message: Profile.InvitationMessage?): String? = toJson(message)

    @TypeConverter
    fun smsDetailsFromJson(json: String?): List<SmsDetails> =
        fromJson(json, object : TypeToken<List<SmsDetails>>() {}.type) ?: emptyList()

    @TypeConverter
    fun smsDetailsToJson(sms: List<SmsDetails>?): String? = toJson(sms)

    /** An unknown or missing name gives null (no highlighted border). */
    @TypeConverter
    fun borderTypeFromString(name: String?): BorderType? =
        BorderType.values().firstOrNull { it.name == name }

    @TypeConverter
    fun borderTypeToString(borderType: BorderType?): String? = borderType?.name
}
