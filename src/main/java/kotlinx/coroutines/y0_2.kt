package kotlinx.coroutines

/**
 * Deferred (result) value produced by job.
 */
public interface y0_2<out T> : a2_2 {
    public fun h(): T
    /**
     * Suspending counterpart of h; both yield a value of type T.
     */
    public suspend fun x(): T
}
