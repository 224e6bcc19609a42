package com.zalvara.android.data.network.soa_api.base

import app.chat.di.EntryPointHolder
import com.zalvara.android.data.network.BackendSettings
import com.zalvara.android.data.preference.PreferenceUtil
import com.zalvara.android.utils.constants.AppConstants
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Base of the service (SOA) API clients: builds their Retrofit service against the backend's base
 * URL, and the headers every service call carries (device, entry point and, when signed in, the
 * access token).
 */
open class BaseAPI {

    protected val retrofit: Retrofit by lazy {
        Retrofit.Builder()
            .baseUrl(BackendSettings.baseUrl)
            .client(OkHttpClient.Builder().addInterceptor(BackendSettings.hostRewrite).build())
            .addConverterFactory(GsonConverterFactory.create())
            .callbackExecutor { android.os.Handler(android.os.Looper.getMainLooper()).post(it) }
            .build()
    }

    protected fun <T> createService(service: Class<T>): T = retrofit.create(service)

    companion object {
        const val HEADER_DEVICE = "x-device"
        const val HEADER_ENTRY_POINT = "x-entpt"
        const val HEADER_ACCESS_TOKEN = "x-access-token"

        /** The headers without the member's token, for calls that add their own. */
        @JvmStatic
        fun getHeaderWithoutToken(): HashMap<String, String> = hashMapOf(
            HEADER_DEVICE to (AppConstants.DEVICE_ID?.takeUnless { it == "--|--" } ?: ""),
            HEADER_ENTRY_POINT to EntryPointHolder.getEntryPoint()
        )

        /** The headers with the stored autologin token of the signed-in member. */
        @JvmStatic
        fun getHeader(preferenceUtil: PreferenceUtil): HashMap<String, String> =
            getHeaderWithoutToken().apply { put(HEADER_ACCESS_TOKEN, preferenceUtil.getPreference("abc")) }
    }
}
