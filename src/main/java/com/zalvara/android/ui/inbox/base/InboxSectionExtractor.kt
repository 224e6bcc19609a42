package com.zalvara.android.ui.inbox.base

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zalvara.android.data.network.models.MiniProfileData
import com.zalvara.android.data.network.models.response.soa_models.SOACompleteModel

/**
 * Reads one section's profiles (e.g. "connect") out of an inbox response.
 */
class InboxSectionExtractor(private val gson: Gson = Gson()) {

    /**
     * The profiles of [section]; throws [NoSuchFieldException] when the response has no such
     * section, and gives an empty list when the section is empty.
     */
    @Throws(NoSuchFieldException::class)
    fun extractSection(model: SOACompleteModel, section: String): List<MiniProfileData> {
        val data = model.data ?: throw NoSuchFieldException(section)
        if (!data.has(section)) throw NoSuchFieldException(section)
        val element = data.get(section)
        if (element == null || element.isJsonNull) return emptyList()
        val array = if (element.isJsonArray) element.asJsonArray
        else element.asJsonObject.takeIf { it.has("profiles") }?.getAsJsonArray("profiles")
            ?: throw NoSuchFieldException(section)
        return gson.fromJson(array, object : TypeToken<List<MiniProfileData>>() {}.type) ?: emptyList()
    }
}
