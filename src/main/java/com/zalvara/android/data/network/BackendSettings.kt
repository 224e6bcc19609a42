package com.zalvara.android.data.network

import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Where the app's API calls go. The system property `zalvara.backend.url` (e.g. the backend
 * stand-in on this machine) overrides the production base URL, and then every request, absolute
 * URLs to other API hosts included, goes to that host.
 */
object BackendSettings {
    const val PROPERTY = "zalvara.backend.url"
    private const val PRODUCTION_URL = "https://api.service.example/"

    val override: String? get() = System.getProperty(PROPERTY)?.takeIf { it.isNotBlank() }

    val baseUrl: String get() = (override ?: PRODUCTION_URL).let { if (it.endsWith("/")) it else "$it/" }

    /** Points each request at the overriding host, keeping its path and query. */
    val hostRewrite = Interceptor { chain ->
        val target = override?.toHttpUrl()
        val request = chain.request()
        if (target == null) chain.proceed(request) else {
            val url = request.url.newBuilder().scheme(target.scheme).host(target.host).port(target.port).build()
            chain.proceed(request.newBuilder().url(url).build())
        }
    }
}
