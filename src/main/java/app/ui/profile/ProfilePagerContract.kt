package app.ui.profile

import androidx.lifecycle.LiveData
import app.actions.ProfileActionEvent
import app.chat.dialog.EventJourney
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants
import profilepager.DraftEmptyState
import profilepager.HeaderCollapseState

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

    /** The profile to navigate to, or null once the navigation is handled. */
    fun observeNavigation(): LiveData<SmsItem?>

    /** Results of the pager's own actions (e.g. a draft that turned out empty). */
    fun observeActions(): LiveData<DraftEmptyState>

    /** Whether the header is collapsed, and whether the change is animated. */
    fun getAppbarState(): LiveData<HeaderCollapseState>

    /** Whether the current page has pages on its left and right. */
    fun observePosition(): LiveData<PositionState>
}
