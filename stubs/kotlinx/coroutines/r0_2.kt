package kotlinx.coroutines

/**
 * The scope y2_2's c() runs its block in: kotlinx-coroutines' own [CoroutineScope] under the name
 * the pieces use.
 */
public interface r0_2 : CoroutineScope
