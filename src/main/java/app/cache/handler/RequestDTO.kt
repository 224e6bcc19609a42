/*
 * Names the cache entry a CacheHandler request acts on.
 */
package app.cache.handler

import com.zalvara.android.feature.android_cache.usecase.android_cache.CacheName

data class RequestDTO(
    val id: CacheName
)
