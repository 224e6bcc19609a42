/*
 * Lambda-friendly extensions over Transformations.map and switchMap, wrapping each lambda in
 * FunctionAdapter so the arch-core Function API accepts it.
 */
package app.livedata

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations

fun <T, O> LiveData<T>.map(function: (T) -> O): LiveData<O> =
    run { Transformations.map(this, FunctionAdapter(function)) }

fun <T, O> LiveData<T>.switchMap(function: (T) -> LiveData<O>): LiveData<O> =
    run { Transformations.switchMap(this, FunctionAdapter(function)) }
