package io

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import javax.inject.Inject

/**
 * Activity-wide state the daily-recommendation pagers share: whether the device is online (pagers
 * lock swiping while offline) and whether the recommendations are loading.
 */
class CacheProto @Inject constructor(application: Application) : ViewModel() {

    private val connectivityManager =
        application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?

    private val connected = MutableLiveData<Boolean>()

    /** True while the recommendations are being (re)loaded. */
    val loadingState: MutableLiveData<Boolean> = MutableLiveData(false)

    private val callback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            connected.postValue(true)
        }

        override fun onLost(network: Network) {
            connected.postValue(isOnline())
        }
    }

    init {
        connected.value = isOnline()
        connectivityManager?.registerNetworkCallback(
            NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build(),
            callback
        )
    }

    /** Emits true while a network with internet access is available. */
    fun getConnectivityLiveData(): LiveData<Boolean> = connected

    private fun isOnline(): Boolean {
        val manager = connectivityManager ?: return true
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    override fun onCleared() {
        connectivityManager?.unregisterNetworkCallback(callback)
        super.onCleared()
    }
}
