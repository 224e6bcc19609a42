package app.inbox

import androidx.lifecycle.MediatorLiveData
import app.chat.dialog.EventJourney
import com.zalvara.android.ui.inbox.received.revamp.INBOX_SCREEN
import com.zalvara.android.ui.inbox.received.revamp.v2.MultiInboxListingFragmentV2
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * What an inbox listing screen and its rows call on the listing's view model: setup, scrolling,
 * row and menu actions, banners, and the state and event streams the screen renders.
 */
interface InboxItemListener {
    fun getEventFlow(): MutableSharedFlow<InboxViewEvent?>
    fun getListState(): MediatorLiveData<InboxListState>
    fun onActionClick(actionType: String, sourceScreen: Map<String, String>?, isDismissed: Boolean, viewText: String)
    fun setProfileId(profileId: String)
    fun refreshBanner()
    fun markScreenViewed()
    fun onListScrolled(position: Int)
    fun setAction(action: InboxAction)
    fun initialize(
        listingsToBeLoaded: List<ProfileTypeConstants>,
        screen: INBOX_SCREEN,
        eventJourney: EventJourney,
        isHeaderEnabled: MultiInboxListingFragmentV2.InboxListingHeaderMode
    )
    fun onMenuActionSelected(actionType: String)
}
