package com.zalvara.android.ui.inbox.stack.custom

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zalvara.android.ui.inbox.stack.accepts.NetworkState

/**
 * The helper's state as a [NetworkState]: loading while any request runs, failed with the first
 * error message while any failed, loaded otherwise.
 */
fun PagingRequestHelper.createStatusLiveData(): LiveData<NetworkState> {
    val liveData = MutableLiveData<NetworkState>()
    addListener { report ->
        when {
            report.hasRunning() -> liveData.postValue(NetworkState.LOADING)
            report.hasError() -> liveData.postValue(
                NetworkState.error(
                    PagingRequestHelper.RequestType.values().firstNotNullOfOrNull { report.getErrorFor(it)?.message }
                )
            )
            else -> liveData.postValue(NetworkState.LOADED)
        }
    }
    return liveData
}
