package ah

import com.zalvara.android.tracking.metadata.SCREEN
import com.zalvara.android.tracking.metadata.TAB
import com.zalvara.android.ui.matches.revamp.TrackableView
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants

/**
 * State of the verify-phone layer: [count] is the number of interests waiting for the phone to be
 * verified. It belongs to no list, tab or screen for tracking.
 */
data class PhoneVerifyCountState(val count: Int) : TrackableView {
    override fun getProfileType(): ProfileTypeConstants? = null
    override fun getTabID(): TAB? = null
    override fun getScreenID(): SCREEN? = null
}
