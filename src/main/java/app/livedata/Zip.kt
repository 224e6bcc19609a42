package app.livedata

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

/**
 * Emits [mapper] of the latest values of [first] and [second] each time either changes, once both
 * hold a non-null value. A null from either source emits nothing until it has a value again.
 */
fun <A, B, R> zip(first: LiveData<A>, second: LiveData<B>, mapper: (A, B) -> R): LiveData<R> {
    val result = MediatorLiveData<R>()
    var latestFirst: A? = null
    var latestSecond: B? = null

    fun emit() {
        val a = latestFirst ?: return
        val b = latestSecond ?: return
        result.value = mapper(a, b)
    }

    result.addSource(first) {
        latestFirst = it
        emit()
    }
    result.addSource(second) {
        latestSecond = it
        emit()
    }
    return result
}

/** [zip] of this and [second], as the view models call it. */
@JvmName("zipWith")
fun <A, B, R> LiveData<A>.zip(second: LiveData<B>, mapper: (A, B) -> R): LiveData<R> = zip(this, second, mapper)
