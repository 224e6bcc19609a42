/*
 * Fetches the member's event state in viewModelScope, maps it to a widget state with the member's
 * gender and the shared title, and publishes it on states. An accepted event whose onboarding
 * preference is unset also publishes an onboarding event, which onOnboardingCompleted replaces
 * with Handled.
 */
package hj

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.telishaadi.android.R
import com.zalvara.android.data.preference.AppPreferenceHelper
import com.zalvara.android.data.preference.getGender
import com.zalvara.android.data.preference.persistable_preferences.IPersistablePreferencesHelper
import eventstate.EventState
import eventstatus.IShaadiLiveEventStatusRepository
import javax.inject.Inject
import kotlinx.coroutines.launch
import mvistore.MviStore
import navigation.ShaadiLiveNavigator
import tracking.ShaadiLiveTracking
import tracking.ShaadiLiveTrackingEvent

/**
 * The live-event widget's state: the member's event state from the repository, drawn as a
 * [FenteRioState]; an accepted event's onboarding is asked for once.
 */
class FenteRioViewModel @Inject constructor(
    private val context: Context,
    private val repository: IShaadiLiveEventStatusRepository,
    private val persistablePreferences: IPersistablePreferencesHelper,
    private val appPreferenceHelper: AppPreferenceHelper,
    private val tracking: ShaadiLiveTracking
) : ViewModel(), MviStore.Store<FenteRioState, FenteRioEvent> {

    /**
     * Set only from viewModelScope, which runs on the main thread by default, as LiveData.value
     * requires.
     */
    private val mutableStates = MutableLiveData<FenteRioState>()
    private val mutableEvents = MutableLiveData<FenteRioEvent>()
    override val states: LiveData<FenteRioState> = mutableStates
    override val events: LiveData<FenteRioEvent> = mutableEvents

    fun load() = refresh()

    fun refresh() {
        viewModelScope.launch {
            // Each refresh launches its own coroutine, so overlapping calls each set states when
            // their fetch returns.
            val eventState = repository.getEventState()
            mutableStates.value = map(eventState)
            // Once events holds any value it never returns to null, so the onboarding event is
            // raised at most once per ViewModel, even before the preference records it as shown.
            if (eventState is EventState.Accepted && !persistablePreferences.hasShownFenteRioOnBoarding &&
                mutableEvents.value == null
            ) {
                mutableEvents.value = FenteRioOnboardingEvent(eventState.eventId, eventState.eventTimeStamp)
            }
        }
    }

    /** The live session of [state] has ended. */
    fun joinNow(state: FenteRioState.JoinNow) {
        // Only tracks the click, adding "_ended" to the tracking name, e.g.
        // "myshaadi_fenterio_join_now_ended", with the event id.
        tracking.track(ShaadiLiveTrackingEvent.ButtonClick("${state.trackingName}_ended", state.trackingId))
    }

    fun onOnboardingCompleted() {
        mutableEvents.value = FenteRioEvent.Handled
    }

    /**
     * The when has no else, so it compiles only while null and these five subtypes cover
     * EventState; a new subtype needs a branch here.
     */
    private fun map(state: EventState?): FenteRioState {
        val gender = appPreferenceHelper.getGender()
        val title = context.getString(R.string.zalvara_live_title)
        // After the event, only a confirmed member gets the matches text and a visible button,
        // routed to the event page plus "/matches".
        return when (state) {
            null -> FenteRioState.Empty
            is EventState.InvitedState -> FenteRioState.CountMeIn(
                gender, title, R.string.zalvara_live_invited, state.eventDateString, state.eventTimeStamp,
                ShaadiLiveNavigator.eventPage(state.eventId), "myshaadi_fenterio_count_me_in", state.eventId
            )
            is EventState.Accepted -> FenteRioState.Countdown(
                gender, title, R.string.zalvara_live_countdown, state.daysLeft, state.eventTimeStamp,
                ShaadiLiveNavigator.eventPage(state.eventId), "myshaadi_fenterio_view_details", state.eventId
            )
            is EventState.EventLive -> FenteRioState.JoinNow(
                gender, title, context.getString(R.string.zalvara_live_started), state.moderatorSessionLink,
                state.moderatorSessionTimeStamp, "myshaadi_fenterio_join_now", state.eventId
            )
            is EventState.PostEvent -> FenteRioState.ViewMatches(
                gender, title,
                context.getString(if (state.isConfirmed) R.string.zalvara_live_matches else R.string.zalvara_live_ended),
                state.isConfirmed, ShaadiLiveNavigator.eventPage(state.eventId) + "/matches",
                "myshaadi_fenterio_view_matches", state.eventId
            )
            is EventState.EventMissed -> FenteRioState.Info(
                gender, title, context.getString(R.string.zalvara_live_missed, state.eventDateString)
            )
        }
    }
}
