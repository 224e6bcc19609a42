package app.inbox

import javax.inject.Inject
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zalvara.android.ui.inbox.received.revamp.INBOX_SCREEN

/**
 * Decides which action banner an inbox screen shows: [checkBanner] is asked each time the screen is
 * (re)viewed and publishes the screen whose banner should be refreshed.
 */
class InboxActionRepository @Inject constructor() {

    private val bannerScreen = MutableLiveData<INBOX_SCREEN>()

    /** The screen whose banner was last asked for. */
    val banner: LiveData<INBOX_SCREEN> get() = bannerScreen

    fun checkBanner(screen: INBOX_SCREEN) {
        bannerScreen.postValue(screen)
    }
}
