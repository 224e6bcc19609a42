package kotlinx.coroutines

import kotlin.coroutines.CoroutineContext

/**
 * The coroutine the pieces extend (v2_2, z0_2, internal.x_2): kotlinx-coroutines' own
 * [AbstractCoroutine]. n0 handles an exception of the job (false: not handled), Y a child's failure;
 * e0 answers the completed value (or throws the failure), Q waits for it.
 */
@OptIn(InternalCoroutinesApi::class)
public abstract class a_2<in T>(
    parentContext: CoroutineContext,
    initParentJob: Boolean,
    active: Boolean
) : AbstractCoroutine<T>(parentContext, initParentJob, active), q2_2, r0_2 {
    private var d: Any? = null
    private var f: Throwable? = null

    override fun onCompleted(value: T) {
        d = value
    }

    override fun onCancelled(cause: Throwable, handled: Boolean) {
        f = cause
    }

    public open fun n0(exception: Throwable): Boolean = false

    final override fun handleJobException(exception: Throwable): Boolean = n0(exception)

    public override fun Y(cause: Throwable): Boolean = super.childCancelled(cause)

    final override fun childCancelled(cause: Throwable): Boolean = Y(cause)

    public fun e0(): Any? {
        check(isCompleted) { "This job has not completed yet" }
        f?.let { throw it }
        return d
    }

    public suspend fun Q(): Any? {
        join()
        return e0()
    }
}
