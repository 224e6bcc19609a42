/*
 * Reads and changes the signed-in member's call settings through the settings service, and turns
 * each outcome into a Resource. Both public methods go through answer. It looks up the member id,
 * passes it to the given service call and maps the reply. Without a member id, no request is made.
 */
package com.zalvara.android.ui.chat.meet.repo

import com.zalvara.android.data.preference.AppPreferenceHelper
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.ui.chat.meet.data.MeetSettingsAPI
import com.zalvara.android.ui.chat.meet.data.MeetSettingsAPI.MeetSettingsResponse
import com.zalvara.android.ui.chat.meet.model.VideoSettings

/** The member's call settings on the backend. */
interface MeetingSettingsRepo {
    suspend fun fetchSettings(): Resource<MeetSettingsResponse>
    suspend fun updateSetting(settings: VideoSettings): Resource<MeetSettingsResponse>
}

class MeetingSettingsRepoImpl(
    private val meetSettingsAPI: MeetSettingsAPI,
    private val appPreferenceHelper: AppPreferenceHelper
) : MeetingSettingsRepo {

    override suspend fun fetchSettings(): Resource<MeetSettingsResponse> =
        answer { meetSettingsAPI.fetchSettings(it) }

    override suspend fun updateSetting(settings: VideoSettings): Resource<MeetSettingsResponse> =
        answer { meetSettingsAPI.updateSetting(it, settings) }

    /**
     * A thrown exception, a failed status and a missing body all end in the same error Resource,
     * so callers cannot tell them apart. Only a successful reply with a body becomes success.
     */
    private suspend fun answer(call: suspend (String) -> retrofit2.Response<MeetSettingsResponse>): Resource<MeetSettingsResponse> {
        // Only a null id stops here; any non-null id, even a blank one, is passed on to the
        // service call.
        val member = appPreferenceHelper.memberId ?: return Resource.error("Not signed in")
        val response = runCatching { call(member) }.getOrNull()
        return response?.body()?.takeIf { response.isSuccessful }?.let { Resource.success(it) }
            ?: Resource.error("Your call settings could not be loaded")
    }
}
