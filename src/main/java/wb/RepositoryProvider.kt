package wb

/**
 * Reads and saves the cache's repository (app.cache.handler.CacheRequestHandler).
 */
interface RepositoryProvider {
    fun get(): CacheRepository
    fun save(repository: CacheRepository)
}

/**
 * The cached entries; the expiring connects entry is absent until one is cached.
 */
data class CacheRepository(val expiringConnects: ExpiringConnects? = null) {
    fun withExpiringConnects(entry: ExpiringConnects): CacheRepository = copy(expiringConnects = entry)

    data class ExpiringConnects(val isRevealed: Boolean = false)
}
