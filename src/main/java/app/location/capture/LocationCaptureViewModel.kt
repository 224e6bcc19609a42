/*
 * Hands a captured Location to the tracking repository from a coroutine on the network dispatcher,
 * launched in viewModelScope so a save still running is cancelled when the view model is cleared.
 */
package app.location.capture

import android.location.Location
import androidx.lifecycle.viewModelScope
import com.zalvara.android.utils.AppCoroutineDispatchers
import locationtracking.LocationTrackingRepository
import kotlinx.coroutines.launch
import viewmodel.BaseViewModel

class LocationCaptureViewModel (
    private val appCoroutineDispatchers: AppCoroutineDispatchers,
    private val locationTrackingRepository: LocationTrackingRepository
): BaseViewModel<Any, Any>(){
    fun sendCapturedLocation(location: Location) {
        viewModelScope.launch(appCoroutineDispatchers.networkIO) {
            locationTrackingRepository.saveLocation(location)
        }
    }
}
