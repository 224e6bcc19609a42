/*
 * Merges two LiveData sources through one MediatorLiveData whose two observers share the locally
 * captured latest values and arrival flags, so each update from either side recomputes the result
 * from the newest pair once both have fired.
 */
package app.livedata

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

// Emits only once both sources have delivered at least one value
fun <X, T, Z> combine(
    first: LiveData<X>, second: LiveData<T>, combineFunction: (X, T) -> Z
): LiveData<Z> {
    val result = MediatorLiveData<Z>()

    var firstSource: X? = null
    // Flags rather than null checks track arrival, so a null first value still counts as
    // delivered.
    var firstSourceChanged = false
    var secondSource: T? = null
    var secondSourceChanged = false

    result.addSource(first) {
        firstSourceChanged = true
        firstSource = it
        @Suppress("UNCHECKED_CAST")
        if (secondSourceChanged) result.value = combineFunction(it, secondSource as T)
    }

    result.addSource(second) {
        secondSourceChanged = true
        secondSource = it
        @Suppress("UNCHECKED_CAST")
        if (firstSourceChanged) result.value = combineFunction(firstSource as X, it)
    }

    return result
}
