package kotlinx.coroutines

/**
 * Completion node that runs its handler every time it is invoked.
 */
internal class z1_2(
    private val e: (Throwable?) -> Unit
) : g2_2() {
    /**
     * Has no guard, so each invocation calls e again with the given cause.
     */
    override fun B(cause: Throwable?) {
        e(cause)
    }
}
