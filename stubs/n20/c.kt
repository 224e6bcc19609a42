@file:JvmName("c")

package n20

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.internal.x_2

/**
 * Starts the scope's block in the caller's thread (y2_2's c): if the block suspends, the scope
 * answers its caller when it completes; if it returns at once, its value goes back here and the
 * scope completes with it without answering again.
 */
public fun <T, R> x_2<T>.c(receiver: R, block: suspend R.() -> T): Any? {
    val result = try {
        block.startCoroutineUninterceptedOrReturn(receiver, this)
    } catch (e: Throwable) {
        g = true
        resumeWith(Result.failure(e))
        throw e
    }
    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    g = true
    @Suppress("UNCHECKED_CAST")
    resumeWith(Result.success(result as T))
    return result
}
