/*
 * Contract for applying a cache request and reading the current cache result.
 */
package app.cache.handler

interface CacheHandler {
    fun handle(requestDTO: RequestDTO)
    operator fun invoke(): CacheHandlerResult
}
