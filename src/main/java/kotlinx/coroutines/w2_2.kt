package kotlinx.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

// Scope coroutine that is not cancelled when one of its children fails.
internal class w2_2<T>(context: CoroutineContext, continuation: Continuation<T>) : kotlinx.coroutines.internal.x_2<T>(context, continuation) {
    /**
     * Gives the same answer for every cause; the cause itself is never inspected.
     */
    override fun Y(cause: Throwable): Boolean = false
}
