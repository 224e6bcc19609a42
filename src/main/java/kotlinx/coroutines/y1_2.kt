/*
 * Completion node that runs its handler e at most once. An atomic compare-and-set of _invoked from
 * 0 to 1 lets only the first call to B through, even when B races on several threads.
 */
package kotlinx.coroutines

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

internal class y1_2(
    private val e: (Throwable?) -> Unit
) : JobNodeBase() {
    @Volatile
    private var _invoked = 0

    override fun B(cause: Throwable?) {
        // the handler runs at most once
        if (f.compareAndSet(this, 0, 1))
            e(cause)
    }

    private companion object {
        private val f: AtomicIntegerFieldUpdater<y1_2> =
            AtomicIntegerFieldUpdater.newUpdater(y1_2::class.java, "_invoked")
    }
}

private typealias JobNodeBase = b2_2
