/*
 * Provides Room type converters that store non-primitive column values as strings and read them
 * back. MessagesModel, ZalvaraMeetSettings and CallType go through a single shared Gson instance
 * as JSON. MeetOnlineStatus is stored as its value string instead. Room picks each pair by
 * parameter and return type.
 */
package com.zalvara.android.ui.chat.meet_tab

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zalvara.android.data.network.models.MessagesModel
import com.zalvara.android.ui.profile.detail.data.Profile.ZalvaraMeetSettings
import com.zalvara.android.ui.chat.meet.receivers.CallType
import java.lang.reflect.Type
import java.util.Locale

class MeetsTypeConverter {
    val gson = Gson()

    @TypeConverter
    fun convertFromMessageModelList(messagesModel: MessagesModel): String {
        return gson.toJson(messagesModel)
    }

    @TypeConverter
    fun convertToMessageModelList(json: String): MessagesModel {
        val type: Type = object : TypeToken<MessagesModel>() {}.type
        return gson.fromJson(json, type)
    }

    @TypeConverter
    fun convertFromZalvaraMeetSettings(zalvaraMeetSettings: ZalvaraMeetSettings): String {
        return gson.toJson(zalvaraMeetSettings)
    }

    @TypeConverter
    fun convertToZalvaraMeetSettings(json: String): ZalvaraMeetSettings {
        val type: Type = object : TypeToken<ZalvaraMeetSettings>() {}.type
        return gson.fromJson(json, type)
    }

    @TypeConverter
    fun convertFromOnlineStatus(meetOnlineStatus: MeetOnlineStatus): String {
        // The stored text is value, not the enum name, so it can only be read back when
        // value.uppercase() equals a constant name.
        return meetOnlineStatus.value
    }

    @TypeConverter
    fun convertToOnlineStatus(value: String): MeetOnlineStatus {
        // valueOf throws IllegalArgumentException for any string that, once upper-cased, matches
        // no constant name.
        return MeetOnlineStatus.valueOf(value.uppercase(Locale.ROOT))
    }

    @TypeConverter
    fun convertToCallType(json: String): CallType {
        val type: Type = object : TypeToken<CallType>() {}.type
        return gson.fromJson(json, type)
    }

    @TypeConverter
    fun convertFromCallType(callType: CallType): String {
        return gson.toJson(callType)
    }
}
