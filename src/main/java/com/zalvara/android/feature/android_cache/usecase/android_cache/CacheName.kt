package com.zalvara.android.feature.android_cache.usecase.android_cache

/**
 * The caches a cache request can name (app.cache.handler.RequestDTO).
 */
enum class CacheName {
    expiring_connects
}
