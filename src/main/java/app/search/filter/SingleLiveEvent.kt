/*
 * A MutableLiveData that delivers each value set through setValue at most once. setValue raises a
 * shared pending flag, and the wrapped observer clears it with compareAndSet before forwarding the
 * value. With several observers, only the first one to run receives the value.
 */
package app.search.filter

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

@Suppress("SpellCheckingInspection")
class SingleLiveEvent<T> : MutableLiveData<T?>() {
    companion object {
        private const val tag = "SingleLiveEvent"
    }

    private val pending = AtomicBoolean(false)
    override fun observe(
        owner: LifecycleOwner,
        observer: Observer<in T?>,
    ) {
        hasActiveObservers()
        super.observe(owner, Observer<T?> { t -> dispatchIfPending(observer, t) })
    }

    override fun setValue(value: T?) {
        // The flag is set before super.setValue dispatches, so the wrapper sees it.
        pending.set(true)
        super.setValue(value)
    }

    // Delivers a value only once after each setValue
    private fun dispatchIfPending(
        observer: Observer<in T?>,
        t: T?,
    ) {
        if (pending.compareAndSet(true, false)) {
            observer.onChanged(t)
        }
    }
}
