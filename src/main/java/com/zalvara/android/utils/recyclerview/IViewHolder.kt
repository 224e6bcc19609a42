package com.zalvara.android.utils.recyclerview

/**
 * A view holder bound with one value of type [T] that also wants to know when its view is attached
 * to and detached from the window (to start and stop observing).
 */
interface IViewHolder<T> {
    fun setData(data: T)

    fun onViewAttached()

    fun onViewDetached()
}
