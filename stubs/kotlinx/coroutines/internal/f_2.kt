package kotlinx.coroutines.internal

import kotlin.coroutines.Continuation

/**
 * A continuation that is dispatched; v0_2's c() prints it by its own toString.
 */
public interface f_2<in T> : Continuation<T>
