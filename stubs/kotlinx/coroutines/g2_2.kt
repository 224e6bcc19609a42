package kotlinx.coroutines

/**
 * A completion node of a job: B runs with the job's cause; C() is the job the node belongs to.
 */
public abstract class g2_2 {
    public lateinit var d: q2_2

    public fun C(): q2_2 = d

    public abstract fun B(cause: Throwable?)
}
