/*
 * Feeds a list of ListItem rows to a RecyclerView. Updates are diffed in the background with
 * MatchesDiffConfig, and each item goes to the delegate that builds and binds its view.
 * Dependencies are injected in the first init block, and the profile-card delegate and the banner
 * delegates are then created and registered in a fixed order. The adapter also acts as the
 * ProfileListTabInfo passed to eventJourneyCompat.forTabInfo, so journey-aware delegates see this
 * list's profile type, the MORE_MATCHES screen and its tab.
 */
package app.inject.itsamatch

import app.chat.di.Injector
import app.chat.dialog.EventJourney
import app.chat.listener.ActionStateListener
import app.chat.listener.ProfileCardState
import app.injection.ProfileCardDelegate
import app.injection.RvBannerDelegate
import app.injection.ScrollListener
import app.matches.profilecard.ProfileClickListener
import app.tracking3.TrackerManager
import banners.BannerDelegates
import com.hannesdorfmann.adapterdelegates4.AdapterDelegatesManager
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.model.relationship.ActionResponse
import com.zalvara.android.tracking.metadata.SCREEN
import com.zalvara.android.tracking.metadata.TAB
import com.zalvara.android.ui.matches.more.delegates.RvBannerLayoutType
import com.zalvara.android.ui.matches.revamp.ProfileListTabInfo
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants
import items.ListItem
import javax.inject.Inject
import journeycompat.EventCompat

class MatchesDelegatesAdapter constructor(
    parentActionListener: ActionStateListener<ProfileCardState>,
    relationshipListener: ActionStateListener<Resource<ActionResponse>>,
    profileClickListener: ProfileClickListener,
    private val profileListType: ProfileTypeConstants,
    private val eventJourney1: EventJourney,
    scrollListener: ScrollListener,
    private val tab: TAB,
    justJoinedBannerDismiss : () -> Unit,
    ) : AsyncListDifferDelegationAdapter<ListItem>(MatchesDiffConfig.createDiffConfig(), AdapterDelegatesManager()), ProfileListTabInfo {

    @Inject
    lateinit var loaderPlaceHolderDelegate : GenderBannerAdapter
    @Inject
    lateinit var eventJourneyCompat : EventCompat
    @Inject
    lateinit var trackerManager: TrackerManager

    // Injection must run before the delegates below read the injected fields
    init {
        Injector.component().inject(this)
    }

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so this runs after
     * inject(). Moved above that block, reading eventJourneyCompat would throw
     * UninitializedPropertyAccessException.
     */
    private val profileCardDelegate = ProfileCardDelegate(
        parentActionListener,
        relationshipListener,
        profileClickListener,
        profileListType,
        eventJourneyCompat.forTabInfo(eventJourney1, this),
        scrollListener
    )

    init {
        // AdapterDelegatesManager gives each delegate the next view type in the order it is added,
        // and it uses the first delegate that claims an item. This order therefore decides which
        // delegate wins when more than one matches.
        delegatesManager.addDelegate(profileCardDelegate)
        delegatesManager.addDelegate(loaderPlaceHolderDelegate)
        delegatesManager.addDelegate(BannerDelegates.journeyBannerDelegate(eventJourneyCompat.forTabInfo(eventJourney1, this)))
        delegatesManager.addDelegate(RvBannerDelegate.create(eventJourneyCompat.forTabInfo(eventJourney1, this), RvBannerLayoutType.CAROUSEL))
        delegatesManager.addDelegate(BannerDelegates.staticBannerDelegate())
        // justJoinedBannerDismiss is also handed to the dismissible banner delegate below, so both
        // delegates receive the same callback.
        delegatesManager.addDelegate(BannerDelegates.justJoinedBannerDelegate(eventJourneyCompat.forTabInfo(eventJourney1, this),trackerManager,justJoinedBannerDismiss))
        delegatesManager.addDelegate(BannerDelegates.dismissibleBannerDelegate(justJoinedBannerDismiss))

    }

    override val profileType: ProfileTypeConstants get() = profileListType

    override val screenID: SCREEN get() {
        return SCREEN.MORE_MATCHES
    }

    override val tabID: TAB get() {
        return tab
    }
}
