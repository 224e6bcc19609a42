package kotlinx.coroutines

import kotlin.coroutines.CoroutineContext

/**
 * Hands an exception no one caught to the context's handler: kotlinx-coroutines' own
 * handleCoroutineException under the name v2_2 calls.
 */
public object o0_2 {
    @OptIn(InternalCoroutinesApi::class)
    public fun a(context: CoroutineContext, exception: Throwable): Unit =
        handleCoroutineException(context, exception)
}
