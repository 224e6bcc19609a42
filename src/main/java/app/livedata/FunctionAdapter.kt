package app.livedata

import androidx.arch.core.util.Function

// Wraps a Kotlin function as the arch-core Function expected by Transformations
internal class FunctionAdapter<I, O>(
    private val function: (I) -> O
) : Function<I, O> {
    /**
     * Passes the input straight through with no null handling of its own.
     */
    override fun apply(t: I) = function.invoke(t)
}
