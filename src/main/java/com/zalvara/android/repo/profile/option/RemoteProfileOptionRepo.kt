/*
 * Turns a ProfileOption into a JSON body {"metadata": ..., "data": ...} with Gson and sends it
 * through a ProfileOptionService built from the injected Retrofit. Each request carries the member
 * login from preferences and a headers map fetched fresh from the provider. The Retrofit call is
 * wrapped in NetworkHandler, and handle() produces the Resource<Void> result. submitBlocked is the
 * only method that reshapes the data object before sending.
 */
package com.zalvara.android.repo.profile.option

import javax.inject.Inject
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.zalvara.android.data.preference.IPreferenceHelper
import com.zalvara.android.data.retrofitwrapper.NetworkHandler
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.repo.profile.data.ProfileOption
import javax.inject.Provider
import retrofit2.Retrofit

class RemoteProfileOptionRepo @Inject constructor(
    private val api: Retrofit,
    private val headers: Provider<Map<String, String>>,
    private val prefs: IPreferenceHelper
) : ProfileOptionRemoteApi {

    /**
     * The service proxy is created once per instance and reused by all three calls.
     */
    private val apiClient = api.create(ProfileOptionService::class.java)

    override fun submitOption(profileOption: ProfileOption): Resource<Void> {
        val dataJson = JsonObject()
        dataJson.add("metadata", Gson().toJsonTree(profileOption.metadata))
        dataJson.add("data", Gson().toJsonTree(profileOption.data))
        return NetworkHandler(
            apiClient.submitOption(
                prefs.getMemberInfo().memberLogin!!,
                headers.get(),
                dataJson
            )
        ).handle()
    }

    override fun submitBlocked(profileOption: ProfileOption): Resource<Void> {
        val dataJson = JsonObject()
        dataJson.add("metadata", Gson().toJsonTree(profileOption.metadata))
        // asJsonObject throws if the data serializes to something other than a JSON object.
        val dataJsonObject = Gson().toJsonTree(profileOption.data).asJsonObject
        // Blocked entries send a single profile id under "profileids"
        if ("blocked" == profileOption.data.type) {
            // addProperty replaces any serialized profileids array with one string: profileid null
            // and profileids ["a","b"] sends "a". If both are null, toString yields "null".
            dataJsonObject.addProperty(
                "profileids",
                (profileOption.data.profileid ?: profileOption.data.profileids?.get(0)).toString()
            )
        }
        dataJson.add("data", dataJsonObject)

        return NetworkHandler(
            apiClient.submitBlocked(
                prefs.getMemberInfo().memberLogin!!,
                headers.get(),
                dataJson
            )
        ).handle()
    }

    override fun submitMisuse(profileOption: ProfileOption): Resource<Void> {
        val dataJson = JsonObject()
        dataJson.add("metadata", Gson().toJsonTree(profileOption.metadata))
        dataJson.add("data", Gson().toJsonTree(profileOption.data))
        return NetworkHandler(
            apiClient.submitMisuse(
                prefs.getMemberInfo().memberLogin!!,
                headers.get(),
                dataJson
            )
        ).handle()
    }
}
