package app.chat.di

import analytics.AnalyticsTracker
import android.app.Application
import app.inbox.switcher.StackRedirectionHolder
import app.session.AppLaunch
import com.zalvara.android.di.CoreModule
import com.zalvara.android.ui.inbox.received.switcher.SwitcherSessionSingleton
import com.zalvara.android.ui.matches.revamp.BaseActivity
import dagger.BindsInstance
import dagger.Component
import javax.inject.Singleton

/**
 * The app's Dagger component: what [Injector] hands out. Each area adds the screens it injects.
 */
@Singleton
@Component(modules = [CoreModule::class])
interface AppComponent {
    fun inject(activity: BaseActivity)
    fun inject(target: app.inject.itsamatch.MatchesDelegatesAdapter)
    fun inject(target: app.injection.MoreMatchesViewHolder)
    fun inject(target: app.matches.profilecard.CarouselAdapter)
    fun inject(target: app.matches.profilecard.PremiumLoadMoreAdapter.PremiumLoadMoreViewHolder)
    fun inject(target: app.premium.carousel.PremiumCarouselAdapter.CarouselViewHolder)
    fun inject(target: app.relationship.access.ProfileRelationshipViewManager)
    fun inject(target: app.relationship.scene.SubscribedRelationshipView)
    fun inject(target: com.zalvara.android.feature.dr_photo_upload.presentation.dr_photo_upload.fragment.DrPhotoUploadFragment)
    fun inject(target: com.zalvara.android.feature.phone_verify_gamification.presentation.phone_verify_gamification.fragment.PhoneVerifyGamificationFragment)
    fun inject(target: com.zalvara.android.model.daily_recommendation.RenvaNiaWork)
    fun inject(target: com.zalvara.android.ui.contextual_photo.PhotoUploadDelegateActivity)
    fun inject(target: com.zalvara.android.ui.contextual_photo.ui.LordeTorBottomSheet)
    fun inject(target: com.zalvara.android.ui.daily_recommendations.dr_with_mvvm.redesign.DRRedesignFragment)
    fun inject(target: com.zalvara.android.ui.daily_recommendations.dr_with_mvvm.redesign.DRRedesignPagerFragment)
    fun inject(target: com.zalvara.android.ui.daily_recommendations.dr_with_mvvm.redesign_multi_type.DRRedesignMultiTypePagerFragment)
    fun inject(target: com.zalvara.android.ui.dashboard.epoxy.MultiMoreMatchesModel)
    fun inject(target: com.zalvara.android.ui.inbox.phonebook.contact_details.ContactDetailsView)
    fun inject(target: com.zalvara.android.ui.inbox.received.revamp.sorting.InboxReceivedRefineDialogFragment)
    fun inject(target: com.zalvara.android.ui.inbox.received.revamp.v1.InboxListCardView)
    fun inject(target: com.zalvara.android.ui.inbox.received.revamp.v1.MultiInboxListingFragment)
    fun inject(target: com.zalvara.android.ui.inbox.received.revamp.v2.InboxListCardViewV2)
    fun inject(target: com.zalvara.android.ui.inbox.received.revamp.v2.MultiInboxListingFragmentV2)
    fun inject(target: com.zalvara.android.ui.inbox.received.switcher.SwitcherListingStackFragment)
    fun inject(target: com.zalvara.android.ui.inbox.stack.AcceptsBottomSheetViewManager)
    fun inject(target: com.zalvara.android.ui.inbox.stack.StackInboxActivity)
    fun inject(target: com.zalvara.android.ui.inbox.stack.StackInboxFragment)
    fun inject(target: com.zalvara.android.ui.inbox.stack.adapter.StackProfileViewHolder)
    fun inject(target: com.zalvara.android.ui.match_pool_screens_soa.ui.components.RensaToScreenFragment.ClickListener)
    fun inject(target: com.zalvara.android.ui.match_pool_screens_soa.ui.components.RensaToScreensActivity)
    fun inject(target: com.zalvara.android.ui.match_pool_screens_soa.ui.components.RensaToSelectionsFragment.SelectionListener)
    fun inject(target: com.zalvara.android.ui.match_pool_screens_soa.ui.components.RensaToSingleSelectionsDialogFragment)
    fun inject(target: com.zalvara.android.ui.matches.more.MoreMatchesFragment)
    fun inject(target: com.zalvara.android.ui.matches.premium.card.PremiumCarouselCardView)
    fun inject(target: com.zalvara.android.ui.matches.revamp.MatchesActivity2)
    fun inject(target: com.zalvara.android.ui.matches.revamp.MatchesFragment2)
    fun inject(target: com.zalvara.android.ui.matches.revamp.ProfileListContainerFragment)
    fun inject(target: com.zalvara.android.ui.matches.upgrade_to_premium.NewEvriNor)
    fun inject(target: com.zalvara.android.ui.matches.upgrade_to_premium.NewEvriNor2)
    fun inject(target: com.zalvara.android.ui.photo.MyPhotosActivity)
    fun inject(target: com.zalvara.android.ui.profile.card.MiniProfileCardView)
    fun inject(target: com.zalvara.android.ui.profile.card.ProfileCardView)
    fun inject(target: com.zalvara.android.ui.profile.card.v2.ProfileCardView2)
    fun inject(target: com.zalvara.android.ui.profile.card.v2.ProfileDetailsCardView2)
    fun inject(target: com.zalvara.android.ui.profile.card.v2.ProfileDetailsDrCardView2)
    fun inject(target: com.zalvara.android.ui.profile.detail.BaseDRFragment2)
    fun inject(target: com.zalvara.android.ui.profile.detail.ProfileDetailActivity3)
    fun inject(target: com.zalvara.android.ui.profile.detail.ProfileDetailFragment2)
    fun inject(target: com.zalvara.android.ui.profile.pager.ProfileDetailPagerFragment2)
    fun inject(target: com.zalvara.android.ui.profile.photo_album.AlbumActivity)
    fun inject(target: com.zalvara.android.ui.profile.photo_album.AlbumActivity2)
    fun inject(target: com.zalvara.android.ui.relationship.views.BaseRelationshipView)
    fun inject(target: com.zalvara.android.ui.relationship.views.ProfileRelationshipViewManager)
    fun inject(target: com.zalvara.android.ui.search.more_matches.MoreMatchesToggleActivity)
    fun inject(target: com.zalvara.android.ui.view_contact.ViewContactDialogFragment)
    fun inject(target: com.zalvara.android.ui.view_contact.ViewContactDialogFragment2)
    fun inject(target: rensato.selections.popup.RensaToSelectionsPopupMenu)
    fun inject(target: com.zalvara.android.ui.match_pool_screens_soa.ui.components.RensaToScreenFragment)
    fun inject(target: com.zalvara.android.ui.match_pool_screens_soa.ui.components.RensaToSelectionsFragment)
    fun injectProfileViewHolder(holder: app.matches.profilecard.ProfileCardDelegate.ProfileViewHolder)
    fun injectProfileV2ViewHolder(holder: app.matches.profilecard.ProfileCardV2Delegate.ProfileV2ViewHolder)

    fun analyticsTracker(): AnalyticsTracker
    fun switcherSessionSingleton(): SwitcherSessionSingleton
    fun stackRedirectionHolder(): StackRedirectionHolder
    fun appLaunch(): AppLaunch

    @Component.Factory
    interface Factory {
        fun create(@BindsInstance application: Application): AppComponent
    }
}
