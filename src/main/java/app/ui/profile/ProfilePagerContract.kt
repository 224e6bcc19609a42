package app.ui.profile

import androidx.lifecycle.LiveData
import app.actions.ProfileActionEvent
import app.chat.dialog.EventJourney
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants

/**
 * What a profile pager screen drives its logic through: setup with the listing and the starting
 * profile, page changes, profile actions and their results, and the ids and events it renders.
 */
interface ProfilePagerContract {
    fun init(
        profileType: ProfileTypeConstants,
        targetProfileId: String?,
        profileIds: List<String>?,
        skipRefresh: Boolean,
        eventJourney: EventJourney
    )

    fun setCurrentPosition(position: Int, profileType: ProfileTypeConstants)

    fun onItemRemoved(pos: Int?)

    fun trackEvent(eventType: String)

    fun onStateChanged(state: Resource<*>)

    fun onActionClick(
        actionType: String,
        actionPayload: Map<String, String>?,
        isProfileOptionEnabled: Boolean,
        source: String
    )

    fun onSimpleAction(actionType: String)

    fun clearNavigation()

    fun observeProfileIds(): LiveData<List<String>>

    fun observeEvents(): LiveData<ProfileActionEvent>
}
