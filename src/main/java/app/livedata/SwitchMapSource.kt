package app.livedata

import androidx.lifecycle.LiveData

/**
 * [switchMap] with the source as first argument: emits what the LiveData returned by [function]
 * for the latest value of [source] emits; the LiveData of earlier values is dropped.
 */
fun <T, O> switchMap(source: LiveData<T>, function: (T) -> LiveData<O>): LiveData<O> =
    source.switchMap(function)
