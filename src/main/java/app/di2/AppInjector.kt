/*
 * Declares the app's Dagger graph: the component gathers bindings from the listed modules, and the
 * generated code fills the @Inject members of each screen, view, adapter, holder or helper passed
 * to one of its inject methods. A caller builds it through the nested Factory and passes the
 * Application, which any module or @Inject constructor can then take as a dependency. Objects
 * bound as @Singleton live as long as one component instance, so they are shared only if the app
 * keeps and reuses a single component. A few methods also hand trackers, view models and a call
 * manager directly to code that asks the component for them.
 */
package app.di2

import app.matches.profilecard.PremiumLoadMoreAdapter
import app.matches.profilecard.ProfileCardDelegate
import app.matches.profilecard.ProfileCardListener
import app.matches.profilecard.ProfileCardV2Delegate
import callbacks.CallbackDelegate
import com.zalvara.android.ui.coach_mark.ZalvaraCoachMark
import com.zalvara.android.ui.daily_recommendations.dr_with_mvvm.redesign.DRRedesignPagerFragment
import com.zalvara.android.ui.daily_recommendations.dr_with_mvvm.redesign_multi_type.DRRedesignMultiTypePagerFragment
import com.zalvara.android.ui.family_detail.FamilyDetailActivity
import com.zalvara.android.ui.free2free.Free2FreeChooseDraftBottomSheet
import com.zalvara.android.ui.horoscope.AstroDetailFragment
import com.zalvara.android.ui.inbox.stack.StackInboxFragment
import com.zalvara.android.ui.matches.BaseFragment
import com.zalvara.android.ui.matches.more.MoreMatchesFragment
import com.zalvara.android.ui.matches.revamp.BaseActivity
import com.zalvara.android.ui.matches.revamp.MatchesFragment2
import com.zalvara.android.ui.notification.NotificationsFragment
import com.zalvara.android.ui.photo.profile_album.FullScreenImageActivity
import com.zalvara.android.ui.profile.card.ProfileCardView
import com.zalvara.android.ui.profile.card.v2.ProfileCardView2
import com.zalvara.android.ui.profile.card.v2.ProfileDetailsCardView2
import com.zalvara.android.ui.profile.card.v2.ProfileDetailsDrCardView2
import com.zalvara.android.ui.profile.detail.BaseDRFragment2
import com.zalvara.android.ui.profile.detail.BaseProfileDetailFragment2
import com.zalvara.android.ui.profile.detail.ProfileDetailFragment2
import com.zalvara.android.ui.profile.pager.ProfileDetailPagerFragment2
import com.zalvara.android.ui.profile.pager.message.DRProfileDetailFragment2
import com.zalvara.android.ui.profile.photo_album.AlbumActivity
import com.zalvara.android.ui.profile.photo_album.AlbumActivity2
import com.zalvara.android.ui.relationship.connect.SendSmsBottomSheet
import com.zalvara.android.ui.search.refine.RefineActivity
import com.zalvara.android.ui.view_contact.ViewContactDialogFragment
import com.zalvara.android.ui.view_contact.ViewContactDialogFragment2
import analytics.AnalyticsTracker
import android.app.Application
import app.inbox.switcher.StackRedirectionHolder
import app.session.AppLaunch
import com.zalvara.android.data.db.RoomModule
import com.zalvara.android.di.ApiModule
import com.zalvara.android.di.ChatModule
import com.zalvara.android.di.CoreModule
import com.zalvara.android.di.ExperimentModule
import com.zalvara.android.di.InboxModule
import com.zalvara.android.di.MatchesModule
import evrinor.EvriNorResolver
import com.zalvara.android.di.ProfileModule
import com.zalvara.android.di.UiModule
import com.zalvara.android.di.ViewModelModule
import dashboard.ProfileTagResolver
import provision.ProvisionModule
import com.zalvara.android.ui.inbox.received.switcher.SwitcherSessionSingleton
import dagger.BindsInstance
import dagger.Component
import holders.HolderDelegate
import javax.inject.Singleton

/**
 * Dagger component that injects screens, views and view holders.
 */
@Component(
    modules = [
        AppModule::class,
        CoreModule::class,
        RoomModule::class,
        ProvisionModule::class,
        ProfileTagResolver::class,
        ViewModelModule::class,
        ExperimentModule::class,
        ProfileModule::class,
        UiModule::class,
        InboxModule::class,
        ApiModule::class,
        MatchesModule::class,
        EvriNorResolver::class,
        ChatModule::class,
        email.settings.dialog.EmailModule::class,
        member.unhide.UnhideModule::class,
        rog.RogModule::class,
        registration.injection.RegistrationModule::class,
        com.zalvara.android.di.LoginModule::class,
        app.forgotpassword.ForgotPasswordModule::class,
        app.account.AccountDeleteModule::class,

        com.zalvara.android.ui.inbox.stack.di.StackInboxModule::class,
        payment.PaymentModesModule::class,
        com.zalvara.android.di.PaymentCoreModule::class,

        com.zalvara.android.di.CallsModule::class,
        chat.window.ChatWindowModule::class,

        com.zalvara.android.di.PlansModule::class,
        com.zalvara.android.di.TrackingAreaModule::class,
        com.zalvara.android.di.PhotosModule::class,
        com.zalvara.android.di.SearchModule::class,
        com.zalvara.android.di.AdvancedSearchModule::class,
        com.zalvara.android.di.BulkInterestModule::class,
        com.zalvara.android.di.PartnerPreferencesRedesignModule::class,
        com.zalvara.android.di.LiveModule::class,
        com.zalvara.android.ui.chat.meet_tab.MeetsTabModule::class,
        app.tracking2.TrackingModule::class,
    ]
)
@Singleton
interface AppInjector {
    // Each method that takes one object and returns nothing is a members-injection method. The
    // generated code sets the @Inject fields and calls the @Inject methods declared on the
    // parameter's static type and its superclasses. Members declared only in a subclass stay unset
    // even when a subclass instance is passed. Every type those members need must be bound in a
    // listed module or by an @Inject constructor, or compilation fails.
    fun injectProfileViewHolder(holder: ProfileCardDelegate.ProfileViewHolder)
    // HolderDelegate.CallbackHolder and CallbackDelegate.CallbackHolder are separate nested
    // classes that share a simple name, so each gets its own method and neither accepts the other.
    fun injectHolderDelegateCallbackHolder(holder: HolderDelegate.CallbackHolder)
    // An inject overload further down also accepts this holder type; both fill the same members,
    // so calling either one is enough.
    fun injectPremiumLoadMoreViewHolder(holder:PremiumLoadMoreAdapter.PremiumLoadMoreViewHolder)
    fun injectProfileCardListener(holder:ProfileCardListener)
    fun injectProfileV2ViewHolder(holder:ProfileCardV2Delegate.ProfileV2ViewHolder)
    fun injectCallbackDelegateCallbackHolder(holder:CallbackDelegate.CallbackHolder)
    // The framework creates fragments, not Dagger, so the fragment must pass itself here before
    // its injected fields are read. A Kotlin lateinit field read earlier throws
    // UninitializedPropertyAccessException. A fragment recreated after a configuration change or
    // process restore is a new object and needs this call again.
    fun injectMatchesFragment2(fragment:MatchesFragment2)
    fun injectMoreMatchesFragment(fragment:MoreMatchesFragment)
    // Custom views come from layout inflation, so each view instance passes itself here; a view
    // inflated twice is two objects, and each needs its own call.
    fun injectProfileCardView(fragment: ProfileCardView)
    fun injectProfileCardView2(fragment: ProfileCardView2)
    fun injectProfileDetailsCardView2(fragment: ProfileDetailsCardView2)
    fun injectProfileDetailsDrCardView2(fragment: ProfileDetailsDrCardView2)
    // Passing a subclass of BaseFragment here fills only BaseFragment's members and those of its
    // superclasses. Any @Inject fields the subclass adds need a method whose parameter is that
    // subclass.
    fun injectBaseFragment(fragment: BaseFragment)
    fun injectBaseProfileDetailFragment2(fragment: BaseProfileDetailFragment2)
    // This method and an inject overload both accept BaseDRFragment2, and either one fills only
    // the members that BaseDRFragment2 and its superclasses declare.
    fun injectBaseDRFragment2(fragment: BaseDRFragment2)
    fun injectDRProfileDetailFragment2(fragment: DRProfileDetailFragment2)
    fun injectProfileDetailFragment2(fragment: ProfileDetailFragment2)
    fun injectProfileDetailPagerFragment2(fragment: ProfileDetailPagerFragment2)
    // The inject(activity) overload in the next group also accepts BaseActivity. Dagger picks an
    // overload by parameter type, and both generate the same injection.
    fun injectBaseActivity(activity: BaseActivity)
    fun injectRefineActivity(activity: RefineActivity)
    fun injectAlbumActivity(activity: AlbumActivity)
    fun injectAlbumActivity2(activity: AlbumActivity2)
    fun injectFullScreenImageActivity(activity:FullScreenImageActivity)
    // The fragment manager rebuilds dialog fragments when state is restored, so each rebuilt
    // dialog must be injected again before its injected members are used.
    fun injectViewContactDialogFragment(dialog: ViewContactDialogFragment)
    fun injectViewContactDialogFragment2(dialog: ViewContactDialogFragment2)
    fun injectNotificationsFragment(fragment: NotificationsFragment)
    fun injectZalvaraCoachMark(zalvaraCoachMark: ZalvaraCoachMark)
    // Inject overloads also accept this pager fragment and the multi-type pager below; one call
    // per instance is enough.
    fun injectDRRedesignPagerFragment(fragment: DRRedesignPagerFragment)
    fun injectDRRedesignMultiTypePagerFragment(fragment: DRRedesignMultiTypePagerFragment)
    fun injectStackInboxFragment(fragment: StackInboxFragment)
    fun injectAstroDetailFragment(fragment: AstroDetailFragment)
    fun injectSendSmsBottomSheet(bottomSheet: SendSmsBottomSheet)
    fun injectFree2FreeChooseDraftBottomSheet(bottomSheet: Free2FreeChooseDraftBottomSheet)
    fun injectFamilyDetailActivity(activity: FamilyDetailActivity)

    // What the rest of the app injects and asks for through app.chat.di.Injector.
    fun inject(activity: BaseActivity)

    // Each inject overload must take a distinct parameter type. A second inject for a type already
    // listed is a conflicting overload and does not compile, while a differently named method for
    // the same type, like the injectX methods above, is allowed.
    fun inject(target: app.inject.itsamatch.MatchesDelegatesAdapter)
    fun inject(target: app.injection.MoreMatchesViewHolder)
    fun inject(target: app.matches.profilecard.CarouselAdapter)
    fun inject(target: app.matches.profilecard.PremiumLoadMoreAdapter.PremiumLoadMoreViewHolder)
    // The adapter builds its view holders, not the graph, so each new holder must be injected
    // once; a recycled holder keeps the members it already received.
    fun inject(target: app.premium.carousel.PremiumCarouselAdapter.CarouselViewHolder)
    // Two different classes are named ProfileRelationshipViewManager: this one and the one in the
    // ui relationship views package. Their full package paths keep the two overloads distinct, and
    // passing one to the other's method does not compile.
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
    fun inject(target: com.zalvara.android.ui.dashboard.DashboardFragment)
    fun inject(target: com.zalvara.android.ui.inbox.phonebook.contact_details.ContactDetailsView)
    // As a dialog fragment, this target is rebuilt on restore and must be injected again each
    // time.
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
    // Nested listener classes are injected like any other target; whatever creates the listener
    // must pass it here before it uses injected members.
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
    // Same type as injectProfileCardView; either method fills the same members.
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
    // daily recommendations: the DR profile page, so that its own fields are injected too
    fun inject(target: com.zalvara.android.ui.profile.pager.message.DRProfileDetailFragment2)
    fun inject(target: com.zalvara.android.ui.rog.multiple_profile.ROGProfileScreeningFragment)
    fun inject(target: com.zalvara.android.ui.rog.multiple_profile.ROGMultiplePrflOptnFragment)
    fun inject(target: com.zalvara.android.ui.rog.idproof.ROGFailedSelfieVerificationFragment)
    fun inject(target: com.zalvara.android.ui.rog.idproof.RogSelfieVerificationActivity)
    fun inject(target: com.zalvara.android.ui.number_verification.NewNumberVerificationActivity)

    // account area: the change-email dialog, unhiding the profile, the local photo gallery
    fun inject(target: com.zalvara.android.ui.setting.email.EmailUpdateDialog)
    fun inject(target: com.zalvara.android.ui.hide_delete_my_profile.HideDeleteProfileActivity)
    fun inject(target: com.zalvara.android.ui.account_deletion.gallery.LocalGalleryActivity)

    // Provision methods return graph objects to callers that hold the component rather than
    // receive them by injection. Each call builds a new object unless the binding is scoped, in
    // which case the component's single instance comes back.
    fun analyticsTracker(): AnalyticsTracker
    // The binding's scope decides whether callers share one instance, not this method or the
    // type's name.
    fun switcherSessionSingleton(): SwitcherSessionSingleton
    fun stackRedirectionHolder(): StackRedirectionHolder
    fun appLaunch(): AppLaunch

    // contact area: the profile cards' view model (photo requests) and a relationship CTA's
    // presenter, as the cards and pages are handed them
    fun profileOptionsViewModel(): app.chat.listener.ProfileOptionsViewModel
    // The presenter is requested by its concrete type, so the graph must be able to construct
    // RelationshipPresenter itself. AppModule also serves ProfileOptionsViewModel under the
    // ProfileViewModel interface, so both requests resolve through the concrete class's binding.
    fun relationshipPresenter(): app.relationship.state.RelationshipPresenter

    fun inject(target: com.zalvara.android.feature.registration.presentation.registration_page1_2.fragment.RegistrationPage1_2Fragment)
    fun inject(target: com.zalvara.android.ui.registration.RegistrationActivity)
    fun inject(target: com.zalvara.android.ui.achivement_splash.AchievementSplashActivity)
    fun inject(target: com.zalvara.android.ui.login.NewLoginActivity)
    fun inject(target: com.zalvara.android.ui.forgot_password.forgot_password_pre_otp.ForgotPasswordPreOtpActivity)
    fun inject(target: com.zalvara.android.ui.forgot_password.forgot_password_otp.ForgotPasswordOtpActivity)
    fun inject(target: com.zalvara.android.ui.forgot_password.reset_password.ResetPswdActivity)

    // account area: deleting and hiding the account
    fun inject(target: com.zalvara.android.ui.account_deletion.views.AccountDeleteActivity)
    fun inject(target: com.zalvara.android.ui.account_deletion.views.AccountDeleteRedesignActivity)

    // inbox requests and phone book
    fun inject(target: com.zalvara.android.ui.inbox.phonebook.PhoneBookFragment)
    fun inject(target: com.zalvara.android.ui.inbox.request.accepted_request.request_accepted.AcceptedRequestFragment)

    // inbox: the expiring requests' listing
    fun inject(target: com.zalvara.android.ui.inbox.expiring.listing.v1.ExpiringInboxListFragmentV2)
    fun inject(target: com.zalvara.android.ui.inbox.stack.ExpiringInboxContainerFragment)

    // plans and the premium tab: the plans' presenter, the order summary, the tab's screens
    fun inject(target: app.payments.PaymentPlanPresenter)
    fun inject(target: com.zalvara.android.feature.payment.presentation.order_summary_bottom_sheet_dialog.fragment.OrderSummaryBottomSheetDialogFragment)
    fun inject(target: com.zalvara.android.feature.premium_bottom_nav.presentation.premium.fragment.BottomNavPremiumContentFragment)
    fun inject(target: com.zalvara.android.feature.premium_bottom_nav.presentation.lapsed.fragment.BottomNavLapsedContentFragment)
    fun inject(target: com.zalvara.android.feature.payment.presentation.ptp_screen.fragment.PTPScreenFragment)
    fun inject(target: com.zalvara.android.ui.payment.pp1_plans.b_select_plans.CMainUpgradePlansFragmentSoa)
    // Injecting an object through a method here does not register it as a binding. Classes that
    // ask for SelectPlansDelegate by type still get an instance the graph builds, not the one
    // passed in.
    fun inject(target: app.payments.SelectPlansDelegate)
    fun inject(target: com.zalvara.android.feature.premium_bottom_nav.presentation.premium_bottom_nav_container.fragment.PremiumBottomNavContainerFragment)

    // payments: the payment modes screen
    fun inject(target: payment.PaymentCartRepository)
    fun inject(target: com.zalvara.android.ui.payment.pp2_modes.PaymentModesActivity)
    fun inject(target: com.zalvara.android.ui.payment.pp2_modes.PaymentModesView)
    fun inject(target: app.paytm.PaytmModeView)
    fun inject(target: com.zalvara.android.ui.payment.pp2_modes.paytm.payment_verification.PaytmPaymentVerificationActivity)
    fun inject(target: emi.EmiPaymentsLayout)
    // payments: the EMI plans and card details
    fun inject(target: com.zalvara.android.ui.payment.pp2_modes.new_emi.emi_plans.EmiPlansActivity)
    fun inject(target: com.zalvara.android.ui.payment.pp2_modes.new_emi.emi_card_details.CardDetailsActivity)

    // chat: the Chats tab, its rows and their view model, the voice-call banner
    fun inject(target: com.zalvara.android.feature.chat.presentation.active_chat.fragment.ActiveChatFragment)
    fun inject(target: com.zalvara.android.feature.chat.presentation.profile_chat_list_item.view.ProfileChatListItemView)
    fun inject(target: com.zalvara.android.feature.chat.presentation.profile_chat_list_item.view.v2.ProfileChatListVOIPItemView)
    fun inject(target: com.zalvara.android.feature.zalvara_meet_voice.presentation.zalvara_meet_opt_in_banner.view.ZalvaraMeetOptInBannerView)
    // Returns a ProfileChatListItemViewModel on each call; if its binding is unscoped, every chat
    // row that calls this gets its own view model rather than a shared one.
    fun profileChatListItemViewModel(): app.chat.state.ProfileChatListItemViewModel
    // chat window: its conversation list
    fun inject(target: com.zalvara.android.feature.chat.presentation.chat_list.view.ChatListView)
    // chat window: its screen
    fun inject(target: com.zalvara.android.feature.chat.presentation.chat_window.fragment.ChatWindowFragmentV2)
    // tracking: the customer-satisfaction stop page
    fun inject(target: com.zalvara.android.ui.stoppage.csat.free.CustomerSatisfactionFreeActivity)
    // photos
    fun inject(target: com.zalvara.android.ui.photo.common.RetryPhotoUploadActivity)
    // No inject overload takes these two types, so these named methods are the only way to inject
    // them.
    fun injectRegPhotoUploadActivity(target: com.zalvara.android.ui.photo.reg_upload.RegPhotoUploadActivity)
    fun injectAddPhotoBottomDialogFragment(target: com.zalvara.android.ui.photo.reg_upload.AddPhotoBottomDialogFragment)
    // search: the complete-your-profile lookup drawer
    fun inject(target: com.zalvara.android.ui.complete_your_profile.search.SearchActivity)

    // calls: the call screens, the SDK's manager and the call notification
    fun inject(target: com.zalvara.android.feature.zalvara_meet_voice.presentation.voice_call.activity.VoiceCallActivity)
    // The system creates activities, so each call screen passes itself here before reading
    // injected members.
    fun inject(target: com.zalvara.android.ui.chat.meet.ui.FullScreenCallActivity)
    fun inject(target: com.zalvara.android.feature.zalvara_meet_voice.presentation.meet_settings_confirmation_bottomsheet.fragment.MeetSettingsConfirmationBottomSheet)
    fun inject(target: com.zalvara.android.feature.zalvara_meet_voice.presentation.zalvara_meet_settings_bottomsheet.fragment.ZalvaraMeetSettingsBottomSheetFragment)
    fun inject(target: com.zalvara.android.feature.zalvara_meet_voice.presentation.zalvara_voip_settings.activity.ZalvaraVOIPSettingsActivity)
    fun inject(target: com.zalvara.android.feature.zalvara_meet_voice.presentation.zalvara_voip_settings.fragment.AudioVideoAvailabilityDialogFragment)
    fun inject(target: com.zalvara.android.feature.zalvara_meet_voice.presentation.zalvara_voip_settings.fragment.AudioVideoPreferencesDialogFragment)
    fun inject(target: com.zalvara.android.ui.stoppage.meet_settings.MeetSettingsStoppageActivity)
    fun inject(target: com.zalvara.android.ui.main.pay2stay.ElnoLiaRegStoppageActivity)
    fun inject(target: com.zalvara.android.ui.advanced_search.presentationLayer.ui.searchByCriteria.SearchByCriteriaFragment)
    // Call trackers and the call manager are handed out directly, and each call returns a shared
    // instance only if the binding behind it is scoped.
    fun meetTracker(): app.meet.MeetTracker
    fun meetVOIPTracker(): app.voip.tracking.MeetVOIPTracker
    fun zalvaraMeetManager(): com.zalvara.android.ui.chat.meet.ZalvaraMeetManager
    fun inject(target: com.zalvara.android.ui.match_pool_screens_soa.ui_redesign.components.RensaToRedesignScreensActivity)
    fun inject(target: com.zalvara.android.ui.match_pool_screens_soa.ui_redesign.components.RensaToRedesignScreenFragment)
    fun inject(target: com.zalvara.android.ui.match_pool_screens_soa.ui_redesign.components.l2.RensaToRangeSelectionFragment)
    fun inject(target: com.zalvara.android.ui.match_pool_screens_soa.ui_redesign.components.l2.RensaToIncomeSelectionFragment)
    fun inject(target: com.zalvara.android.ui.match_pool_screens_soa.ui_redesign.components.l2.RensaToListSelectionFragment)
    fun inject(target: com.zalvara.android.ui.match_pool_screens_soa.ui_redesign.components.l2.RensaToSearchSelectionsFragment)

    // live events: the home widget, the onboarding and the event web page
    fun inject(target: com.zalvara.android.feature.zalvara_live.presentation.zalvara_live_widget.view.FenteRioWidgetView)
    // The widget view is injected once per inflated instance, while the two activities inject
    // themselves when created.
    fun inject(target: com.zalvara.android.feature.zalvara_live.presentation.zalvara_live_onboarding.activity.FenteRioOnboardingActivity)
    fun inject(target: com.zalvara.android.feature.zalvara_live.presentation.zalvara_live_event_page.activity.FenteRioEventWebViewActivity)

    // the Meets tab
    fun inject(target: com.zalvara.android.ui.chat.meet_tab.MeetsFragment)
    fun inject(target: com.zalvara.android.ui.chat.meet_tab.MeetOnlineMemberViewHolder)

    // Dagger generates the factory behind this interface, and create is the only way to build the
    // component. Since create takes no module instances, Dagger must construct any module that
    // needs an instance, such as AppModule, which it can only do through a no-argument
    // constructor.
    @Component.Factory
    interface Factory {
        // The Application is bound as an instance, so any module method or @Inject constructor may
        // take Application as a parameter. Each create call yields an independent graph with its
        // own singletons.
        fun create(@BindsInstance application: Application): AppInjector
    }
    // bulk interest onboarding
    fun inject(target: com.zalvara.android.ui.bulk_interest.ui.listing.MelbeLixFragment)
    fun inject(target: syvodex.SyvoDexItem)
    fun inject(target: com.zalvara.android.ui.bulk_interest.ui.listing.widgets.WidgetAvatar)
    fun inject(target: com.zalvara.android.ui.on_boarding.OnBoardingActivity)
}
