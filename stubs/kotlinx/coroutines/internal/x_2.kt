package kotlinx.coroutines.internal

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.a_2

/**
 * The coroutine of a scope (w2_2 extends it): it completes through the caller's continuation e,
 * unless g says the block already answered the caller (n20.c).
 */
public open class x_2<in T>(
    context: CoroutineContext,
    @JvmField public val e: Continuation<T>
) : a_2<T>(context, true, true) {
    @JvmField
    public var g: Boolean = false

    override fun onCompleted(value: T) {
        super.onCompleted(value)
        if (!g) e.resume(value)
    }

    override fun onCancelled(cause: Throwable, handled: Boolean) {
        super.onCancelled(cause, handled)
        if (!g) e.resumeWithException(cause)
    }
}
