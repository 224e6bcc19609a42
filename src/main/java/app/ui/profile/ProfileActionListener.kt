package app.ui.profile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import app.chat.block.ProfileDetailState
import app.chat.dialog.EventJourney
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.ui.profile.detail.data.Profile

/**
 * What the profile detail screen asks of its view model: load the profile, run the actions the
 * member takes on the page, and publish the resulting screen events.
 */
interface ProfileActionListener {

    /** The profile as loaded for the page. */
    val profileDetail: LiveData<Resource<Profile>>

    /** The last profile result, including loading and error states. */
    val profileResult: LiveData<Resource<Profile>>

    /** Starts loading [profileId] for the page opened from [journey]. */
    fun initialize(profileId: String, journey: EventJourney)

    /** Loads the profile again. */
    fun refreshProfile()

    /** Screen events (dialogs, screens to open) caused by the member's actions. */
    fun getEvents(): MediatorLiveData<ProfileDetailState?>

    /** Clears the last screen event once handled. */
    fun clearActionEvent()

    /** A tap on an action of the page, with its data. */
    fun onActionClick(actionType: String, customData: Map<String, String>?, isUpgradeButton: Boolean, viewText: String)

    /** Result of a relationship action started from the page. */
    fun onActionResult(state: Resource<*>)
}
