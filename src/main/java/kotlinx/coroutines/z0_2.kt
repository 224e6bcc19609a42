/*
 * Coroutine that also serves as a y0_2 deferred. h returns e0() and x suspends on Q(), and both
 * cast the result to T unchecked.
 */
package kotlinx.coroutines

import kotlin.coroutines.CoroutineContext

@Suppress("UNCHECKED_CAST")
internal open class z0_2<T>(
    parentContext: CoroutineContext,
    active: Boolean
) : a_2<T>(parentContext, true, active), y0_2<T> {

    override fun h(): T = e0() as T

    override suspend fun x(): T = Q() as T
}
