package kotlinx.coroutines

import kotlin.coroutines.CoroutineContext

/**
 * Context element that produces a state for a context and later takes it back.
 */
public interface z2_2<S> : CoroutineContext.Element {
    public fun l(context: CoroutineContext): S
    /**
     * Paired with l: the state passed here has the type that l returns.
     */
    public fun r(context: CoroutineContext, state: S)
}
