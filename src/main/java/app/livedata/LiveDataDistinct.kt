/*
 * Forwards the receiver's values only when they differ by equals from the last forwarded one;
 * since the cache starts null, a leading null is dropped.
 */
package app.livedata

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

fun <T> LiveData<T>.distinctUntilChanged(): LiveData<T> {
    val result = MediatorLiveData<T>()

    var lastItem: T? = null
    result.addSource(this) {
        if (lastItem != it) {
            result.value = it
            lastItem = it
        }
    }

    return result
}
