package config

import com.zalvara.android.data.network.BackendSettings

/** The backend's base URL for the Ktor calls: the same setting the Retrofit calls use. */
class ApiDomains {
    val baseUrl: String get() = BackendSettings.baseUrl
}
