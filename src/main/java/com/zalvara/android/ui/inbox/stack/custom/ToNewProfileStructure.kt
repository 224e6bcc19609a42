package com.zalvara.android.ui.inbox.stack.custom

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.zalvara.android.data.network.models.MiniProfileData
import com.zalvara.android.ui.profile.detail.data.Profile

private val gson = Gson()

/** Puts [value] under each of [names]: the profile's response name and its field name. */
private fun JsonObject.putAll(value: String?, vararg names: String) {
    if (value == null) return
    names.forEach { addProperty(it, value) }
}

private fun JsonObject.putObject(child: JsonObject, vararg names: String) = names.forEach { add(it, child) }

/**
 * Maps an inbox list entry (the short profile form) to the full [Profile] structure the accepts
 * list shows: account, basic and brief info, the photo and the relationship state. Built as the
 * profile service's JSON, so every part the entry lacks keeps the profile's own default.
 */
fun MiniProfileData.toNewProfileStructure(): Profile {
    val account = JsonObject().apply { putAll(memberlogin, "memberlogin") }
    val basic = JsonObject().apply {
        putAll(memberlogin, "memberlogin")
        putAll(display_name, "displayName", "display_name")
        putAll(gender, "gender")
        age?.filter { it.isDigit() }?.takeIf { it.isNotEmpty() }?.let { addProperty("age", it) }
    }
    val location = listOfNotNull(district, country).filter { it.isNotBlank() }.joinToString(", ")
    val briefInfo = JsonObject().apply {
        age?.filter { it.isDigit() }?.takeIf { it.isNotEmpty() }?.let { addProperty("age", it) }
        putAll(height, "height")
        putAll(mothertongue, "motherTongue", "mother_tongue")
        putAll(location, "location")
    }
    val photo = JsonObject().apply {
        putAll(image_path, "smallImage", "small_image")
        putAll(photograph_medium_img_path ?: image_path, "mediumImage", "medium_image")
    }
    val photoDetails = JsonObject().apply {
        add("photos", JsonArray().apply { if (!image_path.isNullOrEmpty()) add(photo) })
        putAll(photograph_status, "status")
    }
    val relationship = JsonObject().apply { putAll(contacts_status, "contactStatus", "contactstatus", "contact_status") }
    val other = JsonObject().apply { putAll(se, "se") }
    val chat = JsonObject().apply {
        putAll(lastonlinestatus, "lastOnlineText", "last_online_text")
        putAll(chat_status, "iconStatus", "icon_status")
    }
    val json = JsonObject().apply {
        putAll(memberlogin, "id")
        putObject(account, "account")
        putObject(basic, "basic")
        putObject(briefInfo, "briefInfo", "brief_info")
        putObject(photoDetails, "photoDetails", "photo_details")
        putObject(relationship, "relationshipActions", "relationship_actions")
        putObject(other, "other")
        putObject(chat, "chatDetails", "chat_details")
    }
    return gson.fromJson(json, Profile::class.java)
}
