package livedata

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import kotlinx.coroutines.flow.Flow

/**
 * The values of [flow] as LiveData, collected while the LiveData is observed.
 */
fun <T> toLiveData(flow: Flow<T>): LiveData<T> = flow.asLiveData()
