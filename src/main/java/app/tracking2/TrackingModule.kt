/*
 * Wires the app's analytics for Dagger in three parts: it assembles the ordered list of screen
 * rules and metadata creators behind EventJourneyFactory, builds the set of event trackers behind
 * TrackerManager, and binds the exit-intent and project-tracking interfaces to their
 * implementations. Every provider here is @Singleton, so the component holding this module must
 * carry that scope. Each factory, manager and binding is then created once per component and
 * shared by all injection points. Dagger must be able to supply every rule and tracker parameter
 * from elsewhere in the graph, because this module only groups them.
 */
package app.tracking2

import app.inject.phonebook.PhonebookEventJourneyFactory
import app.tracking.rules.BlockedMetaDataCreator
import app.tracking.rules.BroaderViewedRule
import app.tracking.rules.MelbeLixRule
import app.tracking.rules.CatchAllRule
import app.tracking.rules.ChatScreenRule
import app.tracking.rules.DailyRecommendationsRule
import app.tracking.rules.DiscoveryPremiumRule
import app.tracking.rules.DiscoveryRecentlyJoinedRule
import app.tracking.rules.EventJourneyFactory
import app.tracking.rules.FeaturedBannerRule
import app.tracking.rules.IgnoredMetaDataCreator
import app.tracking.rules.InboxExpiringRule
import app.tracking.rules.InboxTrackingRule
import app.tracking.rules.NearMeBannerRule
import app.tracking.rules.NewMatchesProfileRule
import app.tracking.rules.NotificationListRule
import app.tracking.rules.PreferredBannerRule
import app.tracking.rules.ProfilePhotoRule
import app.tracking.rules.ProfileScreenRule
import app.tracking.rules.RecentChatRule
import app.tracking.rules.RecentVisitorsRule
import app.tracking.rules.RecentlyJoinedRule
import app.tracking.rules.RecentlyViewedMetaDataCreator
import app.tracking.rules.ReverseRule
import app.tracking.rules.SearchByCriteriaRule
import app.tracking.rules.SearchByIdRule
import app.tracking.rules.ShortlistedBannerRule
import app.tracking.rules.ActiveChatRule
import app.tracking3.AppLaunchToDestinationTracker
import app.tracking3.BannerStoppageTracker
import app.tracking3.CtaActionTracker
import app.tracking3.FirebaseTracker
import app.tracking3.ImageEmptyTracker
import app.tracking3.ListingMonitoringTracker
import app.tracking3.MatchesMBTracker
import app.tracking3.MyZalvaraTapTracker
import app.tracking3.NotificationClickedTracker
import app.tracking3.ProfileEventsBatchTracker
import app.tracking3.ProfileEventsTracker
import app.tracking3.ProfileMarkAsViewedTracker
import app.tracking3.ProfileViewRedesignTracker
import app.tracking3.RatingTracker
import app.tracking3.ScreenTracker
import app.tracking3.TrackerManager
import com.zalvara.android.ui.chat.meet_tab.MeetsTabEventJourneyCreator
import com.zalvara.android.utils.tracking.ExitIntentTrackingUseCase
import com.zalvara.android.utils.tracking.IExitIntentTracker
import com.zalvara.android.utils.tracking.IProjectTracking
import com.zalvara.android.utils.tracking.ProjectTracking
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import profiledelete.ProfileDeleteTracker
import recentlyjoined.RecentlyJoinedClicksTracker
import selfieverification.SelfieVerificationTracker
import partnerprefs.PartnerPrefsSuggestionTracker

/**
 * Internal visibility keeps Kotlin code outside this module from referencing the class directly.
 */
@Module
internal class TrackingModule {
    /**
     * Each of the 29 parameters is placed exactly once into the list handed to
     * EventJourneyFactory. The list follows its own order rather than the parameter order:
     * phonebook moves from 19th to 23rd, after inbox, and meetsTab moves from 21st to 28th, just
     * before the CatchAllRule, which is last. Moving an entry changes the sequence
     * EventJourneyFactory receives, so a new rule has to be added both as a parameter and at a
     * chosen position in the list.
     */
    @Provides
    @Singleton
    fun provideFeedSources(
        inboxExpiring: InboxExpiringRule,
        melbeLix: MelbeLixRule,
        stackInbox: NewMatchesProfileRule,
        myMatches: PreferredBannerRule,
        near: NearMeBannerRule,
        shortlist: ShortlistedBannerRule,
        profilePage: ProfileScreenRule,
        profilePhoto: ProfilePhotoRule,
        recentlyJoined: RecentlyJoinedRule,
        renvaNia: DailyRecommendationsRule,
        rv: RecentVisitorsRule,
        broader: BroaderViewedRule,
        reverse: ReverseRule,
        searchByID: SearchByIdRule,
        premium: DiscoveryPremiumRule,
        discoveryRecentlyJoined: DiscoveryRecentlyJoinedRule,
        notificationList: NotificationListRule,
        searchByCriteria: SearchByCriteriaRule,
        phonebook: PhonebookEventJourneyFactory,
        recentChat: RecentChatRule,
        meetsTab: MeetsTabEventJourneyCreator,
        activeChat: ActiveChatRule,
        chat: ChatScreenRule,
        inbox: InboxTrackingRule,
        recentlyViewedMetaDataCreator: RecentlyViewedMetaDataCreator,
        ignoredMetaDataCreator: IgnoredMetaDataCreator,
        blockedMetaDataCreator: BlockedMetaDataCreator,
        matchesPremiumCarousel: FeaturedBannerRule,
        default: CatchAllRule,

        ) = EventJourneyFactory(
        listOf(
            inboxExpiring,
            melbeLix,
            stackInbox,
            myMatches,
            near,
            shortlist,
            profilePage,
            profilePhoto,
            recentlyJoined,
            renvaNia,
            rv,
            broader,
            reverse,
            searchByID,
            premium,
            discoveryRecentlyJoined,
            notificationList,
            searchByCriteria,
            recentChat,
            activeChat,
            chat,
            inbox,
            phonebook,
            recentlyViewedMetaDataCreator,
            ignoredMetaDataCreator,
            blockedMetaDataCreator,
            matchesPremiumCarousel,
            meetsTab,
            default
        )
    )

    /**
     * All 19 injected trackers go into a set for TrackerManager. Kotlin's setOf keeps insertion
     * order and drops any element equal to one already added, so two trackers comparing equal
     * would leave only one. The set order matches the parameter order except for
     * selfieVerificationTracker, which is 10th as a parameter but last in the set. A new tracker
     * must be both declared as a parameter and listed in setOf; if it is only declared, Dagger
     * still creates it but TrackerManager never receives it.
     */
    @Provides
    @Singleton
    fun createEventTrackers(
        profileEventsTracker: ProfileEventsTracker,
        profileEventsBatchTracker: ProfileEventsBatchTracker,
        firebaseTracker: FirebaseTracker,
        saoTracker: ProfileMarkAsViewedTracker,
        profileDeleteTracker: ProfileDeleteTracker,
        listingMonitoringTracker: ListingMonitoringTracker,
        notificationClickedTracker: NotificationClickedTracker,
        ctaActionTracker: CtaActionTracker,
        imageEmptyTracker: ImageEmptyTracker,
        selfieVerificationTracker: SelfieVerificationTracker,
        metricBeatTracker: MatchesMBTracker,
        profileViewMBeatTracker: ProfileViewRedesignTracker,
        bannerStoppageTracker: BannerStoppageTracker,
        recentlyJoinedClicksTracker: RecentlyJoinedClicksTracker,
        screenTracker: ScreenTracker,
        appLaunchToDestinationTracker: AppLaunchToDestinationTracker,
        ratingTracker: RatingTracker,
        myZalvaraTapTracker: MyZalvaraTapTracker,
        partnerPrefsSuggestionTracker: PartnerPrefsSuggestionTracker,
    ) = TrackerManager(
        setOf(
            profileEventsTracker,
            profileEventsBatchTracker,
            firebaseTracker,
            saoTracker,
            profileDeleteTracker,
            listingMonitoringTracker,
            notificationClickedTracker,
            ctaActionTracker,
            imageEmptyTracker,
            metricBeatTracker,
            profileViewMBeatTracker,
            bannerStoppageTracker,
            recentlyJoinedClicksTracker,
            screenTracker,
            appLaunchToDestinationTracker,
            ratingTracker,
            myZalvaraTapTracker,
            partnerPrefsSuggestionTracker,
            selfieVerificationTracker
        )
    )


    @Provides
    @Singleton
    fun provideExitIntentTracker(exitIntentTrackingUseCase: ExitIntentTrackingUseCase): IExitIntentTracker = exitIntentTrackingUseCase

    /**
     * Follows the same pattern for IProjectTracking: one shared ProjectTracking instance is
     * returned for every request of the interface within the component.
     */
    @Provides
    @Singleton
    fun provideProjectTracking(projectTracking: ProjectTracking): IProjectTracking = projectTracking

}
