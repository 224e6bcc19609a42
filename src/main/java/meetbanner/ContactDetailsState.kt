package meetbanner

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zalvara.android.ui.chat.meet.MeetPermissionState
import com.zalvara.android.ui.chat.meet.receivers.CallType
import mvistore.MviStore
import optinbanner.BannerActions
import optinbanner.BannerEvent
import optinbanner.TrackableView
import javax.inject.Inject

/**
 * The voice-call opt-in banner's view model: it asks for the call permission until it is granted,
 * then tells once that voice calls are on (the launch banner); dismissed, it stays hidden.
 */
class ContactDetailsState @Inject constructor(
    context: Context,
    private val meetPermissionState: MeetPermissionState
) : ViewModel(), MviStore.Store<TrackableView, BannerEvent>, BannerActions {

    private val preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
    private val bannerState = MutableLiveData<TrackableView>()
    private var dismissed = false

    override val states: LiveData<TrackableView> get() = bannerState
    override val events: LiveData<BannerEvent> = MutableLiveData()

    init {
        publish()
    }

    private fun publish() {
        bannerState.value = when {
            dismissed -> TrackableView.Hidden
            !meetPermissionState.isPermissionGranted() -> TrackableView.PermissionRequired(CallType.Voice)
            !preferences.getBoolean(KEY_LAUNCH_BANNER_SHOWN, false) -> TrackableView.Activated
            else -> TrackableView.Hidden
        }
    }

    override fun onBannerDismissed() {
        dismissed = true
        publish()
    }

    /** The launch banner has been shown: it is not shown again. */
    fun markLaunchBannerShown() {
        preferences.edit().putBoolean(KEY_LAUNCH_BANNER_SHOWN, true).apply()
    }

    private companion object {
        const val PREFS = "meet_opt_in_banner"
        const val KEY_LAUNCH_BANNER_SHOWN = "launch_banner_shown"
    }
}
