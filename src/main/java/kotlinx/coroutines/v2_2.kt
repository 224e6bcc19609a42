package kotlinx.coroutines

import kotlin.coroutines.CoroutineContext

/**
 * Coroutine with no result value; the true flag is passed to the base on every instance.
 */
internal open class v2_2(
    parentContext: CoroutineContext,
    active: Boolean
) : a_2<Unit>(parentContext, true, active) {
    // Exceptions of this coroutine are always handled through its context.
    override fun n0(exception: Throwable): Boolean {
        o0_2.a(context, exception)
        // Returns true for every exception, after passing it along with the context.
        return true
    }
}
