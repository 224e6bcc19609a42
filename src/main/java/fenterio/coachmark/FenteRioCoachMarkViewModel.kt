/*
 * Decides, off the main thread, whether to show the coach mark. It only checks when the preference
 * says it has not been shown yet. It then waits 1.5 seconds, reads the event state and posts Shown
 * for an accepted or invited event with a non-negative timestamp. Dismissing resets the state to
 * null.
 */
package fenterio.coachmark

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalvara.android.data.preference.persistable_preferences.IPersistablePreferencesHelper
import eventstate.EventState
import eventstatus.IShaadiLiveEventStatusRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class FenteRioCoachMarkViewModel(
    iFenteRioEventStatusRepository: IShaadiLiveEventStatusRepository,
    persistablePreferencesHelper: IPersistablePreferencesHelper
) : ViewModel() {

    private val repository = iFenteRioEventStatusRepository
    private val persistablePreferences = persistablePreferencesHelper

    private val mutableEventStatus: MutableLiveData<CoachMarkState?> = MutableLiveData()
    val coachMarkState: LiveData<CoachMarkState?> = mutableEventStatus

    fun getEventStatus() {
        if (!persistablePreferences.hasShownFenteRioCoachmark) {
            // postValue is used below because this coroutine runs on the IO dispatcher.
            viewModelScope.launch(Dispatchers.IO) {
                delay(1500)
                val state = repository.getEventState()
                if (state is EventState.Accepted || state is EventState.InvitedState) {
                    // With a negative timestamp nothing is posted, so observers keep their
                    // previous state.
                    if(state.eventTimeStamp>=0) mutableEventStatus.postValue(CoachMarkState.Shown)
                }
            }
        }
    }

    fun dismissCoachMark() {
        // Setting value directly means this must run on the main thread.
        mutableEventStatus.value = null
    }
}
