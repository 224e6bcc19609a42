/*
 * Declares ViewModelKey and a module that fills the class-to-ViewModel map ViewModelFactory looks
 * up. Each @Binds @IntoMap method adds one entry whose key is a ViewModel class; Dagger builds the
 * value from that class's @Inject constructor when the factory calls get() on its provider. A few
 * plain @Binds methods bind a source or use-case interface to its implementation. Keys are whole
 * Class objects, so classes sharing a simple name in different packages sit side by side.
 */
package com.zalvara.android.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import dagger.Binds
import dagger.MapKey
import dagger.Module
import dagger.multibindings.IntoMap
import dagger.multibindings.Multibinds
import kotlin.reflect.KClass

/** The key of a ViewModel in the map [ViewModelFactory] builds from. */
@MustBeDocumented
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.PROPERTY_SETTER)
@Retention(AnnotationRetention.RUNTIME)
@MapKey
annotation class ViewModelKey(val value: KClass<out ViewModel>)

/**
 * The ViewModels that screens obtain through `ViewModelProvider(owner, viewModelFactory)`, each
 * built by Dagger from its `@Inject` constructor, and the one [ViewModelProvider.Factory].
 */
@Module
interface ViewModelModule {

    /**
     * Declares the map even with no contributions, so ViewModelFactory's injection of the
     * Provider-valued form always resolves. Dagger derives that Provider-valued map from this
     * declaration.
     */
    @Multibinds
    fun viewModels(): Map<Class<out ViewModel>, ViewModel>

    /**
     * Unscoped: each injection of ViewModelProvider.Factory constructs a new ViewModelFactory.
     */
    @Binds
    fun bindViewModelFactory(factory: ViewModelFactory): ViewModelProvider.Factory

    /**
     * This class and app.inject.lordetor.ProfileDetailViewModel below share a simple name but are
     * distinct keys, which is why both are fully qualified.
     */
    @Binds
    @IntoMap
    @ViewModelKey(app.chat.block.ProfileDetailViewModel::class)
    fun profileDetailViewModel(viewModel: app.chat.block.ProfileDetailViewModel): ViewModel

    /**
     * A request for either class finds its own key exactly; the factory's assignability fallback
     * runs only when no exact key exists.
     */
    @Binds
    @IntoMap
    @ViewModelKey(app.inject.lordetor.ProfileDetailViewModel::class)
    fun lordeTorProfileDetailViewModel(viewModel: app.inject.lordetor.ProfileDetailViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(app.relationship.ui.ImageCounterViewModel::class)
    fun imageCounterViewModel(viewModel: app.relationship.ui.ImageCounterViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(sharedprofile.SharedProfileViewModel::class)
    fun sharedProfileViewModel(viewModel: sharedprofile.SharedProfileViewModel): ViewModel

    /**
     * Every module in one component adds to this same map, as LiveModule and SearchModule do. A
     * key contributed twice is a Dagger compile error, so a class bound here must not be added
     * elsewhere.
     */
    @Binds
    @IntoMap
    @ViewModelKey(app.di.factory.PartnerPreferenceSuggestionsViewModel::class)
    fun partnerPreferenceSuggestionsViewModel(viewModel: app.di.factory.PartnerPreferenceSuggestionsViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(com.zalvara.android.model.daily_recommendation.RenvaNiaViewModel::class)
    fun renvaNiaViewModel(viewModel: com.zalvara.android.model.daily_recommendation.RenvaNiaViewModel): ViewModel

    /**
     * CacheProto goes in as a ViewModel, which compiles only because io.CacheProto is a ViewModel
     * subtype.
     */
    @Binds
    @IntoMap
    @ViewModelKey(io.CacheProto::class)
    fun cacheProto(viewModel: io.CacheProto): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(app.ui.profile.ProfilePagerViewModel::class)
    fun profilePagerViewModel(viewModel: app.ui.profile.ProfilePagerViewModel): ViewModel

    /**
     * The same rule holds for this use case: it is bound only because ProfileListTabStatusUseCase
     * extends ViewModel.
     */
    @Binds
    @IntoMap
    @ViewModelKey(tabstatus.ProfileListTabStatusUseCase::class)
    fun profileListTabStatusUseCase(viewModel: tabstatus.ProfileListTabStatusUseCase): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(com.zalvara.android.ui.matches.revamp.MatchesListViewModel::class)
    fun matchesListViewModel(viewModel: com.zalvara.android.ui.matches.revamp.MatchesListViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(app.cache.carousel.RecentMyMatchesCarouselViewModel::class)
    fun recentMyMatchesCarouselViewModel(viewModel: app.cache.carousel.RecentMyMatchesCarouselViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(moreMatches.MoreMatchesViewModel::class)
    fun moreMatchesViewModel(viewModel: moreMatches.MoreMatchesViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(io.ZalvaraMeetViewModel::class)
    fun zalvaraMeetViewModel(viewModel: io.ZalvaraMeetViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(app.zalvetia.ZalveTiaViewModel::class)
    fun zalveTiaViewModel(viewModel: app.zalvetia.ZalveTiaViewModel): ViewModel

    /**
     * InboxModule binds IStackInbox.Repo, from the same stack package, to StackInboxRepo.
     */
    @Binds
    @IntoMap
    @ViewModelKey(com.zalvara.android.ui.inbox.stack.StackInboxViewModel::class)
    fun stackInboxViewModel(viewModel: com.zalvara.android.ui.inbox.stack.StackInboxViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(app.inbox.switcher.SwitcherViewModel::class)
    fun switcherViewModel(viewModel: app.inbox.switcher.SwitcherViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(viewcontact.ViewContactViewModel::class)
    fun viewContactViewModel(viewModel: viewcontact.ViewContactViewModel): ViewModel

    // relationship: the phone-verify layer shown after a connect
    @Binds
    @IntoMap
    @ViewModelKey(drphotoupload.ContactDetailsState::class)
    fun contactDetailsState(viewModel: drphotoupload.ContactDetailsState): ViewModel

    /**
     * drphotoupload.ContactDetailsState above and meetbanner.ContactDetailsState further down are
     * separate keys despite sharing a simple name.
     */
    @Binds
    @IntoMap
    @ViewModelKey(drphotoupload.DrPhotoUploadViewModel::class)
    fun drPhotoUploadViewModel(viewModel: drphotoupload.DrPhotoUploadViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(email.settings.dialog.EmailDialogViewModel::class)
    fun emailDialogViewModel(viewModel: email.settings.dialog.EmailDialogViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(app.hidestatus.HideStatusViewModel::class)
    fun hideStatusViewModel(viewModel: app.hidestatus.HideStatusViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(viewmodel.LocalGalleryViewModel::class)
    fun localGalleryViewModel(viewModel: viewmodel.LocalGalleryViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(rogprofile.ROGProfileViewModel::class)
    fun rogProfileViewModel(viewModel: rogprofile.ROGProfileViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(viewmodel.SelfieVerificationViewModel::class)
    fun selfieVerificationViewModel(viewModel: viewmodel.SelfieVerificationViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(app.numberverification.state.NumberVerificationViewModel::class)
    fun numberVerificationViewModel(viewModel: app.numberverification.state.NumberVerificationViewModel): ViewModel
    // account: the welcome screen's and the login screen's view models
    @Binds
    @IntoMap
    @ViewModelKey(app.di.achievement.LoginViewModel::class)
    fun achievementLoginViewModel(viewModel: app.di.achievement.LoginViewModel): ViewModel

    /**
     * This entry sits beside app.di.achievement.LoginViewModel above; a screen that asks for one
     * class gets only that class.
     */
    @Binds
    @IntoMap
    @ViewModelKey(login.LoginViewModel::class)
    fun loginViewModel(viewModel: login.LoginViewModel): ViewModel

    /**
     * Dagger ignores method names; only the key and the parameter type matter, so the name's
     * mismatch with the bound class has no effect.
     */
    @Binds
    @IntoMap
    @ViewModelKey(so.ForgotPasswordOtpViewModel::class)
    fun forgotPasswordPreOtpViewModel(viewModel: so.ForgotPasswordOtpViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(app.forgotpassword.otp.ForgotOtpViewModel::class)
    fun forgotOtpViewModel(viewModel: app.forgotpassword.otp.ForgotOtpViewModel): ViewModel

    /**
     * Keyed by the Impl class. A request for a supertype finds no exact key and falls to
     * ViewModelFactory's fallback, which returns the first entry whose key is a subclass of it. If
     * several entries match, the map's iteration order decides which one is returned.
     */
    @Binds
    @IntoMap
    @ViewModelKey(resetpassword.ResetPasswordViewModelImpl::class)
    fun resetPasswordViewModel(viewModel: resetpassword.ResetPasswordViewModelImpl): ViewModel

    // account: deleting and hiding the account, first and redesigned flow
    @Binds
    @IntoMap
    @ViewModelKey(accountdelete.AccountDeleteViewModel::class)
    fun accountDeleteViewModel(viewModel: accountdelete.AccountDeleteViewModel): ViewModel

    /**
     * zl.AccountDeleteViewModel and accountdelete.AccountDeleteViewModel are two keys. Which
     * flow's view model a screen gets depends on the class it passes to ViewModelProvider.
     */
    @Binds
    @IntoMap
    @ViewModelKey(zl.AccountDeleteViewModel::class)
    fun accountDeleteRedesignViewModel(viewModel: zl.AccountDeleteViewModel): ViewModel

    // inbox requests and phone book: the phone book's view model and its source
    @Binds
    @IntoMap
    @ViewModelKey(app.inject.phonebook.PhoneBookViewModel::class)
    fun phoneBookViewModel(viewModel: app.inject.phonebook.PhoneBookViewModel): ViewModel

    /**
     * This is not a map entry but a plain interface binding, so every PhoneBookSource injection
     * receives PhoneBookRepository.
     */
    @Binds
    fun phoneBookSource(repository: app.inject.phonebook.PhoneBookRepository): app.inject.phonebook.PhoneBookSource

    // inbox: the expiring requests' listing
    @Binds
    @IntoMap
    @ViewModelKey(com.zalvara.android.ui.inbox.expiring.listing.v1.ExpiringInboxListViewModel::class)
    fun expiringInboxListViewModel(viewModel: com.zalvara.android.ui.inbox.expiring.listing.v1.ExpiringInboxListViewModel): ViewModel

    // Inbox lists: the received inbox's sort-and-refine sheet
    @Binds
    @IntoMap
    @ViewModelKey(com.zalvara.android.ui.inbox.received.revamp.sorting.InboxReceivedRefineSortingViewModel::class)
    fun inboxReceivedRefineSortingViewModel(viewModel: com.zalvara.android.ui.inbox.received.revamp.sorting.InboxReceivedRefineSortingViewModel): ViewModel

    // chat: the Chats tab's listings (accepted matches and my matches) and their source
    @Binds
    @IntoMap
    @ViewModelKey(app.cache.profilelist.MultiProfileListViewModel::class)
    fun multiProfileListViewModel(viewModel: app.cache.profilelist.MultiProfileListViewModel): ViewModel

    /**
     * The same kind of interface binding, this time for eltalix.ProfileListSource.
     */
    @Binds
    fun profileListSource(repository: eltalix.ProfileListRepository): eltalix.ProfileListSource

    // premium tab: the member's standing with premium, and the referral of its CTAs
    @Binds
    @IntoMap
    @ViewModelKey(premiumnav.PremiumViewModel::class)
    fun premiumViewModel(viewModel: premiumnav.PremiumViewModel): ViewModel

    /**
     * A separate entry from PremiumViewModel; each class is requested on its own.
     */
    @Binds
    @IntoMap
    @ViewModelKey(ordersummary.OrderSummaryViewModel::class)
    fun orderSummaryViewModel(viewModel: ordersummary.OrderSummaryViewModel): ViewModel

    /**
     * An interface binding for the premium referral use case, written with full names because
     * neither type is imported.
     */
    @Binds
    fun premiumReferral(useCase: com.zalvara.android.feature.premium_bottom_nav.usecase.get_premium_bottom_nav_payment_referral.GetPremiumBottomNavPaymentReferral): com.zalvara.android.feature.premium_bottom_nav.usecase.get_premium_bottom_nav_payment_referral.IGetPremiumBottomNavPaymentReferral

    // payments: the EMI banks and plans, the card details' order, the gateway's verification
    @Binds
    @IntoMap
    @ViewModelKey(emi.EmiViewModelImpl::class)
    fun emiViewModel(viewModel: emi.EmiViewModelImpl): ViewModel

    /**
     * PaymentCoreModule supplies EmiPlanLogic and EmiPlanRepository, which live in this class's
     * package.
     */
    @Binds
    @IntoMap
    @ViewModelKey(app.di.injectors.EmiPlansViewModel::class)
    fun emiPlansViewModel(viewModel: app.di.injectors.EmiPlansViewModel): ViewModel

    /**
     * PaymentCoreModule provides PlaceOrderLogic, from the same app.di.injector package.
     */
    @Binds
    @IntoMap
    @ViewModelKey(app.di.injector.PlaceOrderViewModel::class)
    fun placeOrderViewModel(viewModel: app.di.injector.PlaceOrderViewModel): ViewModel

    /**
     * Keyed by the Impl class, like ResetPasswordViewModelImpl; a request for a supertype goes
     * through the factory's fallback.
     */
    @Binds
    @IntoMap
    @ViewModelKey(payment.gateway.PaymentStatusViewModelImpl::class)
    fun paymentStatusViewModel(viewModel: payment.gateway.PaymentStatusViewModelImpl): ViewModel

    // chat: the Chats tab's voice-call banner
    @Binds
    @IntoMap
    @ViewModelKey(meetbanner.ContactDetailsState::class)
    fun meetBannerViewModel(viewModel: meetbanner.ContactDetailsState): ViewModel

    // chat: the chat window
    @Binds
    @IntoMap
    @ViewModelKey(chat.window.viewmodel.ChatWindowViewModel::class)
    fun chatWindowViewModel(viewModel: chat.window.viewmodel.ChatWindowViewModel): ViewModel

    // payments: the Paytm mode's order
    @Binds
    @IntoMap
    @ViewModelKey(app.paytm.PaytmViewModel::class)
    fun paytmViewModel(viewModel: app.paytm.PaytmViewModel): ViewModel

    /**
     * Method order in this interface does not matter to Dagger; each method contributes one
     * independent entry.
     */
    @Binds
    @IntoMap
    @ViewModelKey(chatactions.ChatActionViewModel::class)
    fun chatActionViewModel(viewModel: chatactions.ChatActionViewModel): ViewModel

    // chat window: its toolbar
    @Binds
    @IntoMap
    @ViewModelKey(meetmodel.MeetViewModel::class)
    fun meetViewModel(viewModel: meetmodel.MeetViewModel): ViewModel
}
