package app.cache.handler

import wb.CacheRepository

/**
 * The cache's repository as a handler reads it back.
 */
data class CacheHandlerResult(val repository: CacheRepository)
