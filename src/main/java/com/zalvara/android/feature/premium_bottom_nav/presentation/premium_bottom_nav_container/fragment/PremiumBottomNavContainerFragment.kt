/*
 * Hosts the premium bottom-nav tab: it loads premium data through a view model and swaps in one
 * child screen that matches the resulting state. Injection in onCreate has to come first, since
 * the lazily created view model needs the injected factory. onViewCreated starts a load and binds
 * the MVI store to the view lifecycle; after that, each PremiumState goes through render.
 * Depending on the state, render shows a loader, an error view, a membership-specific content
 * fragment, a PTP payment screen or an upgrade-plans screen. The PTP reload callback and the retry
 * button both request a fresh load with the same referral model.
 */
package com.zalvara.android.feature.premium_bottom_nav.presentation.premium_bottom_nav_container.fragment

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.transition.TransitionManager
import com.zalvara.android.data.preference.AppPreferenceHelper
import com.zalvara.android.feature.payment.presentation.ptp_screen.fragment.PTPScreenFragment
import com.zalvara.android.feature.premium_bottom_nav.constants.MembershipType
import com.zalvara.android.feature.premium_bottom_nav.constants.UserType
import com.zalvara.android.feature.premium_bottom_nav.data.models.PremiumBottomNavData
import com.zalvara.android.feature.premium_bottom_nav.presentation.about_lapse.fragment.BottomNavAboutLapsedContentFragment
import com.zalvara.android.feature.premium_bottom_nav.presentation.base.fragment.BasePremiumBottomNavContentChildFragment
import com.zalvara.android.feature.premium_bottom_nav.presentation.lapsed.fragment.BottomNavLapsedContentFragment
import com.zalvara.android.feature.premium_bottom_nav.presentation.premium.fragment.BottomNavPremiumContentFragment
import com.zalvara.android.feature.premium_bottom_nav.presentation.vip_case.BottomNavVIPContentFragment
import com.zalvara.android.model.PaymentReferralModel
import com.zalvara.android.ui.payment.pp1_plans.b_select_plans.CMainUpgradePlansFragmentSoa
import com.zalvara.android.ui.payment.pp1_plans.b_select_plans.UIParams
import com.zalvara.android.ui.base.fragment.BaseFragment
import com.telishaadi.android.R
import payment.core.PaymentSessionInitializer
import analytics.AnalyticsTracker
import premium.nav.injection.FragmentNavigator
import mvi.MviView
import premiumnav.PremiumEvent
import premiumnav.PremiumState
import premiumnav.PremiumViewModel
import mvistore.MviStore
import databinding.PremiumBottomNavContainerBinding
import app.chat.di.Injector
import javax.inject.Inject

class PremiumBottomNavContainerFragment : BaseFragment<PremiumBottomNavContainerBinding>(),
    MviView<PremiumState, PremiumEvent> {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var appPreferenceHelper: AppPreferenceHelper

    private val binding get() = getBinding()

    /**
     * Built once per fragment instance and reused for the first load, every retry and every PTP
     * reload.
     */
    val referralModel: PaymentReferralModel =
        PaymentReferralModel(
            "",
            "",
            "app_premium_bottom_nav",
            "premium_bottom_nav_tab"
        )


    override fun getLayoutId(): Int {
        return R.layout.fragment_premium_bottom_nav_container
    }

    override fun getTAG(): String {
        return "OneTouchPremiumFragment"
    }

    /**
     * Resolved lazily on first access, so nothing may touch it before inject() has filled
     * viewModelFactory.
     */
    private val viewModel: PremiumViewModel by viewModels { viewModelFactory }

    /**
     * Lazy, so the store is created on first bind, by which point the view model is available.
     */
    private val store: MviStore<PremiumState, PremiumEvent> by lazy {
        MviStore(
            this,
            viewModel
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        inject()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The load is requested before the store is bound; render only sees emitted states once
        // bind has attached this view to viewLifecycleOwner.
        viewModel.loadPremiumData(referralModel)
        store.bind(viewLifecycleOwner)
        binding.btnRetry.setOnClickListener { onRetryClicked() }
    }


    private fun inject() {
        Injector.injector.inject(this)
    }


    /**
     * Check order matters: a VIP member who is also PREMIUM falls through to the premium screen.
     * Any user type not matched here returns after the loader is hidden, so no child fragment is
     * shown.
     */
    private fun showContent(data: PremiumBottomNavData) {
        binding.loadingView.root.isVisible = false
        val content =
            if (data.membershipType == MembershipType.VIP && data.userType != UserType.PREMIUM) BottomNavVIPContentFragment.newInstance(
                data
            )
            else if (data.userType == UserType.PREMIUM) BottomNavPremiumContentFragment.newInstance(
                data
            )
            else if (data.userType == UserType.LAPSED) BottomNavLapsedContentFragment.newInstance(data)
            else if (data.userType == UserType.ABOUT_TO_LAPSE) BottomNavAboutLapsedContentFragment.newInstance(
                data
            )
            else return

        // Puts the chosen screen into the single container, so only one content child is shown at
        // a time.
        FragmentNavigator.showChildFragment(this, content, binding.fragmentContainer.id)
    }

    private fun showPtpScreen(freshchatTag: String){
        binding.loadingView.root.isVisible = false
        // The payment session is initialised and the tag is tracked before the payment screen is
        // built; the upgrade-plans path does the same.
        PaymentSessionInitializer.initPaymentSession(appPreferenceHelper)
        AnalyticsTracker.track(freshchatTag)
        val ptpScreenFragment = PTPScreenFragment.newInstance(freshchatTag)
        // Lets the PTP screen ask for the premium data to be loaded again, which sends the flow
        // back through Loading and then render.
        ptpScreenFragment.setOnReloadListener {
            viewModel.loadPremiumData(referralModel)
        }
        FragmentNavigator.showChildFragment(this, ptpScreenFragment, binding.fragmentContainer.id)
    }

    private fun showUpgradePlans(freshchatTag: String){
        binding.loadingView.root.isVisible = false
        // Uses a newly constructed default referral model, not the fragment's referralModel field.
        val paymentReferralModel = PaymentReferralModel()

        PaymentSessionInitializer.initPaymentSession(appPreferenceHelper)
        AnalyticsTracker.track(freshchatTag)
        FragmentNavigator.showChildFragment(
            this,
            CMainUpgradePlansFragmentSoa.newInstance(
                freshchatTag,
                null,
                paymentReferralModel,
                null,
                UIParams(true, false)
            ),
            binding.fragmentContainer.id
        )

    }


    override fun render(state: PremiumState) {

        when(state){
            is PremiumState.Loading -> {
                // Animates the loader appearing inside the container rather than making it pop in.
                TransitionManager.beginDelayedTransition(binding.fragmentContainer)
                binding.loadingView.root.isVisible = true
            }
            PremiumState.Error -> {
                // Only the loader is hidden here; the current child fragment in the container
                // stays where it is.
                binding.loadingView.root.isVisible = false
                binding.viewErrorState.isVisible = true
            }

            is PremiumState.Content -> {
                showContent(state.data)
            }
            is PremiumState.ShowPtpScreen -> {
                showPtpScreen(state.freshchatTag)
            }
            is PremiumState.ShowUpgradePlans -> {
                showUpgradePlans(state.freshchatTag)
            }
        }
    }

    override fun onEvent(event: PremiumEvent) {

    }

    private fun onRetryClicked() {
        // Reloads with the same referral model that the first load used.
        viewModel.loadPremiumData(referralModel)
    }


}
