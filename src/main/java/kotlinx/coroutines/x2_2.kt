package kotlinx.coroutines

/**
 * Job that is not cancelled when one of its children fails.
 */
internal class x2_2(parent: a2_2?) : c2_2(parent) {
    /**
     * Answers false for every cause without inspecting it.
     */
    override fun Y(cause: Throwable): Boolean = false
}
