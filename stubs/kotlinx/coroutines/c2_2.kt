package kotlinx.coroutines

/**
 * A plain job (x2_2 extends it), made by kotlinx-coroutines' own Job(parent). Y takes a child's
 * failure: a cancellation is the child's own, anything else completes this job with it.
 */
@OptIn(InternalCoroutinesApi::class)
public open class c2_2(parent: a2_2?) : e0_2, q2_2, CompletableJob by Job(parent) {
    public override fun Y(cause: Throwable): Boolean {
        if (cause is CancellationException) return true
        return completeExceptionally(cause)
    }
}
