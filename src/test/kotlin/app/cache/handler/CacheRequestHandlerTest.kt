/*
 * Checks that CacheRequestHandler, given an expiring-connects request, sets isRevealed on the
 * repository's expiring-connects entry, and does not save anything when the repository has no such
 * entry. Store is an in-memory RepositoryProvider that counts its saves, so the second case can
 * assert on that count.
 */
package app.cache.handler

import com.zalvara.android.feature.android_cache.usecase.android_cache.CacheName
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import wb.CacheRepository
import wb.RepositoryProvider

class CacheRequestHandlerTest {
    /**
     * get returns whatever save stored last, so a read after the handler has saved sees the
     * updated repository.
     */
    private class Store(var repository: CacheRepository) : RepositoryProvider {
        var saves = 0
        override fun get() = repository
        override fun save(repository: CacheRepository) { this.repository = repository; saves++ }
    }

    @Test
    fun `an expiring connects request marks the cached entry revealed, and saves nothing without one`() {
        val store = Store(CacheRepository(CacheRepository.ExpiringConnects(isRevealed = false)))
        val handler = CacheRequestHandler(store)
        handler.handle(RequestDTO(CacheName.expiring_connects))
        assertTrue(handler().repository.expiringConnects!!.isRevealed)

        val empty = Store(CacheRepository())
        CacheRequestHandler(empty).handle(RequestDTO(CacheName.expiring_connects))
        assertEquals(0, empty.saves)
    }
}
