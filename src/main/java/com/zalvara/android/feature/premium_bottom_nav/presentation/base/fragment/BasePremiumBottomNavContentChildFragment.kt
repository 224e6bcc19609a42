/*
 * Base for child fragments of a premium bottom-nav screen. Each one shows a premium data parcel as
 * a list and sends taps to renewal and payment flows. Each child reads PremiumBottomNavData from
 * its arguments and shares a PremiumViewModel owned by its parent fragment. In onViewCreated it
 * binds an MviStore to the view lifecycle and then fills the delegate adapter. Adapter delegates
 * report taps through handleEvent. That opens the order-summary sheet, the phone book details
 * activity or the payment activity, or asks the view model for a renewal.
 */
package com.zalvara.android.feature.premium_bottom_nav.presentation.base.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import tracking.CtaTracking
import app.matches.profilecard.UncaughtExceptionLogger
import app.rensato.delegates.RensaToDelegateAdapter
import com.zalvara.android.data.preference.AppPreferenceHelper
import com.zalvara.android.feature.payment.presentation.order_summary_bottom_sheet_dialog.fragment.OrderSummaryBottomSheetDialogFragment
import com.zalvara.android.feature.premium_bottom_nav.data.models.PremiumBottomNavData
import com.zalvara.android.feature.premium_bottom_nav.presentation.base.adapter.PremiumBottomNavDisplayableItem
import com.zalvara.android.feature.premium_bottom_nav.presentation.base.adapter.delegates.OneTouchPremiumDelegateEvents
import com.zalvara.android.feature.premium_bottom_nav.presentation.base.adapter.delegates.oneTouchBannersDelegate
import com.zalvara.android.feature.premium_bottom_nav.presentation.base.adapter.delegates.oneTouchContactsDataDelegate
import com.zalvara.android.feature.premium_bottom_nav.presentation.base.adapter.delegates.oneTouchFutureMembershipDataDelegate
import com.zalvara.android.feature.premium_bottom_nav.presentation.base.adapter.delegates.oneTouchMembershipDataDelegate
import com.zalvara.android.feature.premium_bottom_nav.presentation.base.adapter.delegates.oneTouchPremiumAssistDelegate
import com.zalvara.android.feature.premium_bottom_nav.presentation.details_screen_container.activity.OneTouchPremiumDetailsContainerActivity
import com.zalvara.android.feature.premium_bottom_nav.presentation.details_screen_container.activity.ScreenContentType
import com.zalvara.android.feature.premium_bottom_nav.usecase.get_premium_bottom_nav_payment_referral.IGetPremiumBottomNavPaymentReferral
import com.zalvara.android.utils.ZalvaraUtils
import com.zalvara.android.ui.base.fragment.BaseFragment
import com.telishaadi.android.R
import payment.core.PaymentSessionInitializer
import analytics.AnalyticsTracker
import mvi.MviView
import premiumnav.PremiumEvent
import premiumnav.PremiumState
import premiumnav.PremiumViewModel
import mvistore.MviStore
import javax.inject.Inject
import app.matches.profilecard.AsyncDifferFactory

abstract class BasePremiumBottomNavContentChildFragment<Binding : ViewDataBinding> :
    BaseFragment<Binding>(), MviView<PremiumState, PremiumEvent> {

    @Inject
    lateinit var ctaTracking: CtaTracking

    @Inject
    lateinit var getReferralUseCase: IGetPremiumBottomNavPaymentReferral

    @Inject
    lateinit var factory: ViewModelProvider.Factory

    @Inject
    lateinit var appPreferenceHelper: AppPreferenceHelper

    /**
     * The JVM name contentBinding keeps this getter from clashing with the inherited getBinding()
     * it reads on each access.
     */
    protected val binding: Binding @JvmName("contentBinding") get() = getBinding()

    /**
     * Read once, on first access. It is null when there are no arguments or no parcel under this
     * key, and then populateItems and openOrderSummaryDialog do nothing.
     */
    protected val paymentData: PremiumBottomNavData? by lazy {
        arguments?.getParcelable("ONE_TOUCH_PREMIUM_DATA")
    }

    /**
     * Scoped to the parent fragment, so sibling children under one parent share a single instance.
     * requireParentFragment throws if this fragment is not nested, and factory must be injected
     * before first access.
     */
    protected val viewModel: PremiumViewModel by viewModels(
        ownerProducer = { requireParentFragment() },
        factoryProducer = { factory }
    )

    /**
     * Links this view and the shared view model. The link is built on first use, in onViewCreated.
     */
    private val eventBinder by lazy { MviStore<PremiumState, PremiumEvent>(this, viewModel) }

    /**
     * Built on first access, so getReferralUseCase and ctaTracking must already be injected. Only
     * the contacts and membership delegates get the handleEvent callback, so only their taps reach
     * the navigation code below.
     */
    val adapter by lazy {
        RensaToDelegateAdapter(
            AdapterFactory.createAdapter(),
            listOf(
                oneTouchContactsDataDelegate(
                    getReferralUseCase,
                    ctaTracking,
                    { handleEvent(it) }
                ),
                oneTouchMembershipDataDelegate(
                    getReferralUseCase,
                    ctaTracking,
                    { handleEvent(it) }
                ),
                oneTouchBannersDelegate(ctaTracking),
                oneTouchFutureMembershipDataDelegate(),
                oneTouchPremiumAssistDelegate(ctaTracking)
            )
        )
    }

    object AdapterFactory {

        // Every call diffs on AsyncDifferFactory's shared two-thread pool. Uncaught exceptions on
        // those threads go to UncaughtExceptionLogger.
        fun createAdapter(): AsyncDifferConfig<PremiumBottomNavDisplayableItem> = AsyncDifferFactory.createDiffer(Diff())
    }

    companion object {

        /**
         * Rows are matched by key and compared by equals. For example, an item whose key is
         * unchanged but whose fields differ is treated as the same row with changed content, so it
         * is rebound in place rather than removed and reinserted.
         */
        class Diff : DiffUtil.ItemCallback<PremiumBottomNavDisplayableItem>() {
            /**
             * Lint warns when == is used here. The content check depends wholly on each item
             * type's equals.
             */
            @SuppressLint("DiffUtilEquals")
            override fun areContentsTheSame(
                oldItem: PremiumBottomNavDisplayableItem,
                newItem: PremiumBottomNavDisplayableItem
            ): Boolean {
                return oldItem == newItem
            }

            override fun areItemsTheSame(
                oldItem: PremiumBottomNavDisplayableItem,
                newItem: PremiumBottomNavDisplayableItem
            ): Boolean {
                return oldItem.key == newItem.key
            }
        }
    }

    /**
     * Renew opens the in-place order summary, while view-all-plans leaves for the payment
     * activity. Both carry the referral from the tapped delegate.
     */
    private fun handleEvent(events: OneTouchPremiumDelegateEvents) {
        when (events) {
            is OneTouchPremiumDelegateEvents.OnRenewClick -> {
                openOrderSummaryDialog(events.paymentReferral)
            }
            is OneTouchPremiumDelegateEvents.OnViewContactsClicked -> {
                openPhoneBookScreen()
            }
            OneTouchPremiumDelegateEvents.OnRequestRenewalClick -> {
                viewModel.requestRenewal()
            }
            is OneTouchPremiumDelegateEvents.OnViewAllPlansClick -> {
                openPaymentActivity(events.paymentReferral)
            }
        }
    }

    /**
     * The displayable items come from the view model's mapping of the argument parcel. A list copy
     * of them is handed to the adapter's async differ.
     */
    private fun populateItems() {
        paymentData?.let { data ->
            adapter.setItems(viewModel.mapToDisplayableItems(data).toList())
        }
    }

    /**
     * handleEvent uses the default of no discount. The sheet is added through the child fragment
     * manager under the tag order_summary, and commit runs asynchronously.
     */
    fun openOrderSummaryDialog(paymentReferral: String, shouldApplyDiscount: Boolean = false) {
        paymentData?.let { data ->
            val orderSummaryScreenData = data.mapToOrderSummaryScreenData(
                paymentReferral,
                shouldApplyDiscount
            )
            val dialog = OrderSummaryBottomSheetDialogFragment.newInstance(
                orderSummaryScreenData,
                data.userType
            )
            childFragmentManager
                .beginTransaction()
                .add(dialog, "order_summary")
                .commit()
        }
    }

    private fun openPhoneBookScreen() {
        startActivity(
            Intent(requireContext(), OneTouchPremiumDetailsContainerActivity::class.java).apply {
                putExtras(
                    Bundle().apply {
                        // The details activity is told to show its phone book content through this
                        // extra.
                        putParcelable("SCREEN_CONTENT_TYPE", ScreenContentType.PhoneBook)
                    }
                )
            }
        )
        // Called right after startActivity so the slide animations apply to that transition.
        requireActivity().overridePendingTransition(
            R.anim.slide_in_right_default,
            R.anim.slide_out_left_default
        )
    }

    fun openPaymentActivity(paymentReferral: String) {
        // The session is set up from stored preferences before the referral is tracked and the
        // activity is launched.
        PaymentSessionInitializer.initPaymentSession(appPreferenceHelper)
        AnalyticsTracker.trackPaymentReferral(paymentReferral)
        ZalvaraUtils.showPaymentActivityReferral(
            requireContext(),
            paymentReferral,
            null,
            null
        )
        requireActivity().overridePendingTransition(
            R.anim.slide_in_right_default,
            R.anim.slide_out_left_default
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binding to viewLifecycleOwner ties state delivery to the view, not the fragment. The
        // items are then rebuilt each time the view is recreated.
        eventBinder.bind(viewLifecycleOwner)
        populateItems()
    }

}
