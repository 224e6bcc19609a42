/*
 * Adds LiveData operators built on MediatorLiveData: repeat filters, two of which also drop nulls,
 * a mapping step run on an Executor, and a two-source pair combiner. Each source is observed only
 * while the returned mediator is active.
 */
package app.ui.extensions

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.Executor

/**
 * Seeding latest with the current value drops its redelivery on activation; nulls are skipped and
 * leave the comparison unchanged.
 */
fun <T> LiveData<T>.distinctNonNullLatest(): LiveData<T> {
    val mediator = MediatorLiveData<T>()
    var latest = value
    mediator.addSource(this) { newValue ->
        if (newValue != null && latest != newValue) {
            mediator.value = newValue
            latest = newValue
        }
    }
    return mediator
}


fun <T> LiveData<T>.distinctUntilChanged(): LiveData<T> {
    val mediator = MediatorLiveData<T>()

    mediator.addSource(this, object: Observer<T> {
        private var initialized = false
        private var lastValue: T? = null

        // The first value always passes, even null; later ones pass only if unequal to the last
        // posted.
        override fun onChanged(value: T) {
            if (!initialized) {
                initialized = true
                lastValue = value
                mediator.postValue(value)
            } else if ((value == null && lastValue != null) || value != lastValue) {
                lastValue = value
                mediator.postValue(value)
            }
        }
    })
    return mediator
}

fun <T> LiveData<T>.distinctNonNull(): LiveData<T> {
    val mediator = MediatorLiveData<T>()

    mediator.addSource(this, object: Observer<T> {
        private var initialized = false
        private var lastValue: T? = null

        // Nulls never pass and never replace lastValue, so A, null, A emits A once.
        override fun onChanged(value: T) {
            if (!initialized) {
                initialized = true
                lastValue = value
                if (value != null) {
                    mediator.postValue(value)
                }
            } else if (value != null && value != lastValue) {
                lastValue = value
                mediator.postValue(value)
            }
        }
    })
    return mediator
}

fun <X, Y> mapOnExecutor(source: LiveData<X>, mapFunction: Function<X, Y>, executor: Executor): LiveData<Y> {
    val result = MediatorLiveData<Y>()
    // Mapping runs on the executor; a multi-threaded executor can post results out of source
    // order.
    result.addSource(source, Observer {t -> executor.execute { result.postValue(mapFunction.apply(t)) } } )
    return result
}

fun <A, B> zipLatest(a: LiveData<A>, b: LiveData<B>): LiveData<Pair<A, B>> {
    val result = MediatorLiveData<Pair<A, B>>()

    var lastA: A? = null
    var lastB: B? = null

    // A1 then B1 emits (A1, B1), then A2 emits (A2, B1); a null from either source suppresses
    // output.
    fun update() {
        if (lastA != null && lastB != null) {
            result.value = Pair(lastA!!, lastB!!)
        }
    }

    result.addSource(a) { left ->
        lastA = left
        update()
    }

    result.addSource(b) { right ->
        lastB = right
        update()
    }

    return result
}
