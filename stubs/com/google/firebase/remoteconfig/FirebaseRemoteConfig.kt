/*
 * Stand-in for Firebase Remote Config (not served here): fetches the parameters as a JSON object
 * from the backend's remote-config endpoint (the backend stand-in on this machine under the
 * zalvara.backend.url setting) and serves the activated values. Called members only.
 */
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.firebase.Firebase
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.zalvara.android.data.network.BackendSettings
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.concurrent.Executors

class FirebaseRemoteConfig private constructor() {
    @Volatile
    private var activated: Map<String, String> = emptyMap()
    /**
     * With no settings set, this stub fetches again on every fetchAndActivate, unlike Firebase,
     * whose default minimum fetch interval is 12 hours.
     */
    private var settings = FirebaseRemoteConfigSettings(0)
    private var lastFetch = 0L
    private var lastFetchUrl = ""

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void?> {
        this.settings = settings
        return Tasks.forResult(null)
    }

    /** Fetches unless the last fetch from the same server is younger than the minimum interval, then activates. */
    fun fetchAndActivate(): Task<Boolean> {
        val source = TaskCompletionSource<Boolean>()
        executor.execute {
            try {
                val now = System.currentTimeMillis()
                val url = BackendSettings.baseUrl + "firebase/remote-config"
                if (url == lastFetchUrl && now - lastFetch < settings.minimumFetchIntervalInSeconds * 1000) {
                    source.setResult(false)
                } else {
                    val request = Request.Builder().url(url).build()
                    val json = client.newCall(request).execute().use { response ->
                        check(response.isSuccessful) { "remote config: HTTP ${response.code}" }
                        Gson().fromJson(response.body!!.string(), JsonObject::class.java)
                    }
                    activated = json.entrySet().associate { it.key to it.value.asString }
                    lastFetch = now
                    lastFetchUrl = url
                    source.setResult(true)
                }
            } catch (e: Exception) {
                source.setException(e)
            }
        }
        return source.task
    }

    /**
     * Here only a value reading "true", in any case, gives true, unlike Firebase, which also takes
     * "1", "yes", "on" and similar values.
     */
    fun getBoolean(key: String): Boolean = activated[key].toBoolean()

    fun getString(key: String): String = activated[key] ?: ""

    companion object {
        private val executor = Executors.newSingleThreadExecutor()
        private val client by lazy { OkHttpClient.Builder().addInterceptor(BackendSettings.hostRewrite).build() }
        private val instance = FirebaseRemoteConfig()

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = instance
    }
}

class FirebaseRemoteConfigSettings(val minimumFetchIntervalInSeconds: Long) {
    class Builder {
        var minimumFetchIntervalInSeconds: Long = 43200
        fun build() = FirebaseRemoteConfigSettings(minimumFetchIntervalInSeconds)
    }
}

val Firebase.remoteConfig: FirebaseRemoteConfig get() = FirebaseRemoteConfig.getInstance()

fun remoteConfigSettings(init: FirebaseRemoteConfigSettings.Builder.() -> Unit): FirebaseRemoteConfigSettings =
    FirebaseRemoteConfigSettings.Builder().apply(init).build()
