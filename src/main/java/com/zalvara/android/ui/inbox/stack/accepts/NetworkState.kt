/*
 * Load status of a paging request. LOADED and LOADING are shared instances, while error builds a
 * new FAILED state. It is not a data class, so two states are equal only if they are the same
 * object.
 */
package com.zalvara.android.ui.inbox.stack.accepts

class NetworkState(val status: Status, val msg: String? = null) {

    enum class Status {
        RUNNING,
        SUCCESS,
        FAILED
    }

    companion object {
        val LOADED = NetworkState(Status.SUCCESS, "Success")
        val LOADING = NetworkState(Status.RUNNING, "Running")
        fun error(msg: String?) = NetworkState(Status.FAILED, msg)
    }

}
