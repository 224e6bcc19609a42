package kotlinx.coroutines

/**
 * A parent's handle on a child (w_2): its parent job, and b, which passes a child's failure to it.
 */
public interface v_2 {
    public val parent: a2_2?
    public fun b(cause: Throwable): Boolean
}
