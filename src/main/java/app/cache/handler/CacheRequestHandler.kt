/*
 * Applies cache requests to the repository from RepositoryProvider: handle reads a snapshot and
 * saves an updated copy, and invoke wraps the current snapshot.
 */
package app.cache.handler

import com.zalvara.android.feature.android_cache.usecase.android_cache.CacheName
import wb.RepositoryProvider

class CacheRequestHandler(
    val repo: RepositoryProvider
) : CacheHandler {

    override fun handle(requestDTO: RequestDTO) {
        val currentRepo = repo.get()
        when (requestDTO.id) {
            CacheName.expiring_connects -> {
                // Without expiring connects nothing is saved, and any other id is ignored.
                val current = currentRepo.expiringConnects ?: return
                val updatedRepo = currentRepo.withExpiringConnects(
                    current.copy(isRevealed = true)
                )
                repo.save(updatedRepo)
            }
            else -> {}
        }
    }

    override fun invoke(): CacheHandlerResult {
        return CacheHandlerResult(repo.get())
    }

    companion object
}
