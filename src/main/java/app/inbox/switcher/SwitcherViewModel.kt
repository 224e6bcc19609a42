/*
 * Turns switcher actions into UI state and keeps the shared session type and event tracking in
 * step. Every call posts exactly one state. ShowListing is posted for a switch to listing, or for
 * an empty listing while the session is already in listing mode. Idle is posted in every other
 * case.
 */
package app.inbox.switcher

import javax.inject.Inject
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zalvara.android.ui.inbox.received.switcher.SwitcherKibanaTracking
import com.zalvara.android.ui.inbox.received.switcher.SwitcherSessionSingleton

class SwitcherViewModel @Inject constructor(
    private val kibanaTracking: SwitcherKibanaTracking,
    private val session: SwitcherSessionSingleton
) : ViewModel() {

    private val state = MutableLiveData<SwitcherUiState>()

    /**
     * Branch order matters. ListingEmpty while the session is Stack matches nothing and falls
     * through to Idle. SwitchToStack updates the session and tracks the event, then also falls
     * through to Idle.
     */
    fun handleAction(action: SwitcherAction) {
        when {
            action == SwitcherAction.ListingEmpty && SwitcherSessionSingleton.SessionType.Listing == session.sessionType -> {
                state.postValue(SwitcherUiState.ShowListing)
                return
            }
            action == SwitcherAction.SwitchToListing -> {
                // postValue can be called from any thread, but several posts made before the main
                // thread runs keep only the last one.
                state.postValue(SwitcherUiState.ShowListing)
                session.updateSessionType(SwitcherSessionSingleton.SessionType.Listing)
                kibanaTracking.trackEvent(SwitcherKibanaTracking.Events.switch_to_listing)
                return
            }
            action == SwitcherAction.SwitchToStack -> {
                session.updateSessionType(SwitcherSessionSingleton.SessionType.Stack)
                kibanaTracking.trackEvent(SwitcherKibanaTracking.Events.switch_to_stack)
            }
        }
        state.postValue(SwitcherUiState.Idle)
    }

    fun getState(): LiveData<SwitcherUiState> = state

    sealed class SwitcherUiState {
        object ShowListing : SwitcherUiState()
        object Idle : SwitcherUiState()
    }

    sealed class SwitcherAction {
        object SwitchToListing : SwitcherAction()
        object SwitchToStack : SwitcherAction()
        object ListingEmpty : SwitcherAction()
    }
}
