/*
 * A bottom sheet that shows an order summary before payment. It reads screen data and a user type
 * from its arguments, hands them to a view model, and then draws two things: each MVI state it
 * receives, and a separate header flow that holds the total and the pay button text. Checking an
 * add-on reports back to the view model, which emits new state. Pay now and view plans build a
 * referral string through an injected use case, then dismiss the sheet and open a payment screen.
 * Create the fragment through newInstance so the argument keys exist.
 */
package com.zalvara.android.feature.payment.presentation.order_summary_bottom_sheet_dialog.fragment

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import androidx.core.content.ContextCompat
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.zalvara.android.feature.premium_bottom_nav.constants.PremiumBottomNavCTA
import com.zalvara.android.feature.premium_bottom_nav.constants.UserType
import com.zalvara.android.feature.premium_bottom_nav.data.models.PremiumBottomNavOfferType
import com.zalvara.android.feature.premium_bottom_nav.data.network.model.Benefit
import com.zalvara.android.feature.premium_bottom_nav.usecase.get_premium_bottom_nav_payment_referral.IGetPremiumBottomNavPaymentReferral
import com.zalvara.android.feature.premium_bottom_nav.usecase.get_premium_bottom_nav_payment_referral.RequestDTO
import com.zalvara.android.ui.payment.pp2_modes.PaymentModesActivity
import com.zalvara.android.utils.ZalvaraUtils
import com.zalvara.android.utils.tooltip.ToolTip
import com.shaaditech.helpers.fragment.BaseBottomSheetDialogFragment
import com.telishaadi.android.R
import databinding.FragmentOrderSummaryBottomSheetBinding
import app.chat.di.Injector
import javax.inject.Inject
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.collect
import logging.AppLogger
import mvi.MviView
import mvistore.MviStore
import app.prirovan.OfferCountdownTimer
import ordersummary.OrderSummaryDetails
import ordersummary.OrderSummaryEvent
import ordersummary.OrderSummaryState
import ordersummary.OrderSummaryViewModel
import planbenefits.PlanBenefitsAdapter
import referral.ReferralTracker
import tracking.CtaTracking
import viewext.setHorizontalPadding

/**
 * This is both a bottom sheet and an MVI view: render receives each OrderSummaryState and onEvent
 * receives one-off events, both through the MviStore bound in observeViewModel.
 */
class OrderSummaryBottomSheetDialogFragment :
    BaseBottomSheetDialogFragment<FragmentOrderSummaryBottomSheetBinding>(),
    MviView<OrderSummaryState, OrderSummaryEvent> {

    /**
     * Injected in onCreate, and it must be set before viewModel is first read, which happens in
     * onViewCreated.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Turns the user type, the CTA and the discount flag into the referral string passed on as the
     * payment source.
     */
    @Inject
    lateinit var getReferralUseCase: IGetPremiumBottomNavPaymentReferral

    @Inject
    lateinit var ctaTracking: CtaTracking

    /**
     * Created lazily on first access with the injected factory, so that access has to come after
     * injection.
     */
    private val viewModel: OrderSummaryViewModel by viewModels { viewModelFactory }

    /**
     * Null when the fragment was built without newInstance arguments; every step that depends on
     * it then skips or falls back.
     */
    private val orderSummaryScreenData by lazy {
        arguments?.getParcelable<OrderSummaryScreenData>("ORDER_SUMMARY_SCREEN_DATA")
    }

    /**
     * Defaults to false when the screen data or its flag is absent.
     */
    private val shouldApplyDiscount: Boolean by lazy {
        orderSummaryScreenData?.shouldApplyDiscount
            ?: false
    }

    /**
     * Null when missing or when newInstance was given null; it is passed unchanged into each
     * referral request.
     */
    private val userType: UserType? by lazy {
        arguments?.getParcelable<UserType>("KEY_ORDER_SUMMARY_SCREEN_USERTYPE")
    }

    /**
     * Computed once; a null formatted result becomes an empty string, so callers always receive a
     * String.
     */
    private val formattedCurrency: String by lazy {
        ZalvaraUtils.getFormattedCurrency(orderSummaryScreenData?.productDetails?.currency).orEmpty()
    }

    /**
     * Holds at most one timer: bindOfferDetails cancels the previous one before replacing it, and
     * onDestroyView cancels the last one.
     */
    private var offerCountDownTimer: OfferCountdownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.ConnectBottomSheetTheme)
        // Runs after super.onCreate; none of the lateinit fields can be used before this line.
        Injector.getComponent().inject(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_order_summary_bottom_sheet_dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the countdown so its callbacks stop writing to a binding whose view is gone.
        offerCountDownTimer?.cancelTimer()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observers are attached before loading, so the first state produced by loading gets
        // rendered.
        observeViewModel()

        // Without screen data nothing is loaded, and the sheet keeps its layout defaults.
        orderSummaryScreenData?.let { screenData ->
            sendScreenDataToViewModel(screenData)
            // The currency is passed so amounts in the returned state come back formatted.
            viewModel.loadOrderSummary(screenData, formattedCurrency)
        }
    }

    private fun observeViewModel() {
        // Binding to viewLifecycleOwner ties state delivery to the view rather than to the
        // fragment instance.
        MviStore(this, viewModel).bind(viewLifecycleOwner)
        // Collection is suspended while the fragment's lifecycle is below STARTED.
        lifecycleScope.launchWhenStarted {
            viewModel.headerState.collect { headerState ->
                getBinding().tvTotalAmount.text = headerState.totalAmount
                getBinding().btnPayNow.text = headerState.payButtonText
            }
        }
    }

    private fun sendScreenDataToViewModel(screenData: OrderSummaryScreenData) {
        // Only the premium bottom nav source forwards its screen data; every source still loads
        // the summary afterwards.
        if (screenData.sourceScreenType == SourceScreenType.PremiumBottomNav) {
            viewModel.sendScreenData(screenData)
        }
    }

    override fun render(state: OrderSummaryState) {
        bindState(state = state)
    }

    private fun bindState(state: OrderSummaryState) {
        val binding = getBinding()

        // Listeners are reassigned on every render, and each assignment replaces the one before
        // it.
        binding.ivClose.setOnClickListener {
            dismissAllowingStateLoss()
        }

        binding.btnPayNow.setOnClickListener {
            // Tracking happens only for the premium bottom nav source, but the payment screen
            // opens for any source.
            if (orderSummaryScreenData?.sourceScreenType == SourceScreenType.PremiumBottomNav) {
                ctaTracking.trackEvent("module_premium_bottom_nav", "pay_now_order_summary")
            }
            openPaymentModes(
                getReferralUseCase.invoke(
                    RequestDTO(
                        userType = userType,
                        ctaEvent = PremiumBottomNavCTA.PayNow,
                        shouldApplyDiscount = shouldApplyDiscount,
                    )
                )
            )
        }

        binding.tvViewPlans.setOnClickListener {
            // Tracked for every source, unlike pay now.
            ctaTracking.trackEvent("module_premium_bottom_nav", "view_plans_order_summary")
            dismissAllowingStateLoss()
            val ref = getReferralUseCase.invoke(
                RequestDTO(
                    userType = userType,
                    ctaEvent = PremiumBottomNavCTA.ViewPlans,
                    shouldApplyDiscount = shouldApplyDiscount,
                )
            )
            // The same referral string is both tracked and handed to the plans screen.
            ReferralTracker.track(ref)
            ZalvaraUtils.showPaymentActivityReferral(requireContext(), ref, null, null)
            requireActivity().overridePendingTransition(R.anim.slide_in_right_default, R.anim.slide_out_left_default)
        }

        binding.tvPlanTitle.text = state.orderDetails.planTitle
        binding.tvPlanSubtitle.text = state.orderDetails.planSubtitle

        // This branch only ever shows the group; a later state with the flag off does not hide it
        // here.
        if (state.orderDetails.showDiscount) {
            binding.tvDiscountLabel.text = state.orderDetails.discountLabel
            binding.tvDiscountValue.text = state.orderDetails.discountValue
            binding.groupDiscount.visibility = View.VISIBLE
        }

        if (state.orderDetails.showDurationOffer) {
            binding.tvDurationOffer.text = state.orderDetails.durationOfferText
            binding.groupDurationOffer.visibility = View.VISIBLE
        }

        // The lambda parameter shadows state, so inside this block state means the plan benefits
        // data, not the whole screen state.
        state.planBenefitsData?.let { state ->
            if (state.isVisible) {
                binding.viewPagerPlanBenefits.visibility = View.VISIBLE
                binding.indicatorPlanBenefits.visibility = View.VISIBLE

                binding.tvPlanBenefitsTitle.visibility = View.VISIBLE
                binding.tvPlanBenefitsTitle.text = state.title

                // The benefits list may still be null, which bindPlanBenefits treats as nothing to
                // bind.
                bindPlanBenefits(binding = binding, planBenefitsData = state.benefits)
            }
        }

        this.bindOfferDetails(state.orderDetails)

        this.bindZalvaraCares(state)

        this.bindProfileBooster(binding = binding, state = state)
    }

    /**
     * Sets a new adapter on each call, links the indicator to the pager, and pads the pager so
     * neighbouring pages show at the edges when there is more than one item.
     */
    private fun bindPlanBenefits(binding: FragmentOrderSummaryBottomSheetBinding, planBenefitsData: List<Pair<Benefit, Benefit>>?) {
        if (planBenefitsData == null) {
            return
        }

        val adapter = PlanBenefitsAdapter(planBenefitsData)
        binding.viewPagerPlanBenefits.adapter = adapter

        binding.indicatorPlanBenefits.setViewPager(getBinding().viewPagerPlanBenefits)

        // For example, on a screen 1080 pixels wide the padding is 1080 × 0.15 = 162 pixels on
        // each side.
        if (planBenefitsData.size > 1) {
            val displayMetrics = resources.displayMetrics
            val screenWidth = displayMetrics.widthPixels
            val padding = (screenWidth * 0.15).roundToInt()
            binding.viewPagerPlanBenefits.setHorizontalPadding(padding)
        } else {
            // With one item, both sides get the current start padding, so no neighbour peeks in.
            val padding = binding.viewPagerPlanBenefits.paddingStart
            binding.viewPagerPlanBenefits.setHorizontalPadding(padding)
        }

        setupViewPagerAnimations(binding = binding)
    }

    private fun setupViewPagerAnimations(binding: FragmentOrderSummaryBottomSheetBinding) {
        // The final position is 0, so the spring pulls translationX back to rest; low stiffness
        // with low-bouncy damping gives a slow, small overshoot.
        val springForce = SpringForce(0f).apply {
            dampingRatio = SpringForce.DAMPING_RATIO_LOW_BOUNCY
            stiffness = SpringForce.STIFFNESS_LOW
        }

        // A single spring instance is shared by every transformer call.
        val springAnimation = SpringAnimation(binding.viewPagerPlanBenefits, DynamicAnimation.TRANSLATION_X)
            .setSpring(springForce)

        // Nudges the pager near the settled position and springs it back; pages away from the centre fade out.
        binding.viewPagerPlanBenefits.setPageTransformer(true) { page, position ->
            page.setLayerType(View.LAYER_TYPE_NONE, null)

            // Position is 0 for a settled page and ±1 one page away. For example, at 0.05 the
            // pager moves to -10 pixels over 300 ms, and the spring then returns it to 0.
            if (Math.abs(position) < 0.1f) {
                binding.viewPagerPlanBenefits.animate()
                    .translationX(-position * 200)
                    .setDuration(300)
                    .withEndAction {
                        springAnimation.start()
                    }
                    .start()
            }

            // For example, position 0.5 gives alpha 1.0 and position 1 gives 0.5; magnitudes
            // between 0 and 0.5 give values above 1.
            page.alpha = if (position == 0f) {
                1f
            } else {
                1.5f - Math.abs(position)
            }
        }
    }

    private fun bindOfferDetails(details: OrderSummaryDetails) {
        // With no header offer details nothing changes, and both branches below only ever make the
        // group visible.
        val offerDetails = details.headerOfferDetails
        offerDetails?.let {
            val offerType = offerDetails.offerType
            if (offerType is PremiumBottomNavOfferType.OfferValidTimer) {
                getBinding().groupCountdownOffer.visibility = View.VISIBLE
                offerCountDownTimer?.cancelTimer()
                // The timer reports through callbacks: onUpdate gets a triple of hours, minutes
                // and seconds, and onReset shows placeholder dashes.
                offerCountDownTimer = OfferCountdownTimer(
                    offerDetails.offerType as PremiumBottomNavOfferType.OfferValidTimer,
                    onReset = {
                        getBinding().tvCountdownOffer.text = "--h : --m : --s"
                    },
                    onUpdate = {
                        getBinding().tvCountdownOffer.text =
                            "Offer expires in ${it.first}h : ${it.second}m : ${it.third}s"
                    }
                )
            } else if (offerType is PremiumBottomNavOfferType.ValidTillText) {
                getBinding().groupCountdownOffer.visibility = View.VISIBLE
                // The static text variant starts no timer.
                getBinding().tvCountdownOffer.text = (offerDetails.offerType as PremiumBottomNavOfferType.ValidTillText).validTillString
            }
        }
    }

    private fun bindProfileBooster(binding: FragmentOrderSummaryBottomSheetBinding, state: OrderSummaryState) {
        val isVisible = state.profileBoosterUiData.showProfileBoosterSection
        // Visibility follows the flag on every render, in both directions.
        binding.groupProfileBooster.visibility = if (isVisible) View.VISIBLE else View.GONE
        val profileBoosterData = state.profileBoosterUiData.profileBoosterData
        profileBoosterData?.let { data ->
            binding.tvProfileBoosterAmount.text = data.amountText
            binding.cbProfileBooster.text = data.headerText

            // The tooltip is anchored to the tapped icon and is dismissed by a touch outside it.
            binding.ivProfileBoosterInfo.setOnClickListener { view ->
                ToolTip(requireContext())
                    .setLayoutResourceId(R.layout.layout_tooltip_profile_booster)
                    .setGravity(Gravity.NO_GRAVITY)
                    .setBackgroundColor(
                        ContextCompat.getColor(
                            requireContext(),
                            `in`.dortarix.hypersdk.R.color.colorTextPrimary,
                        )
                    )
                    .setLocationByAttachedView(view)
                    .setTouchOutsideDismiss(true, view)
                    .setMatchParent(false)
                    .setMarginLeftAndRight(24, 14)
                    .show()
            }

            // Only the listener is set here; the checkbox's checked state comes from the user,
            // unlike the cares checkbox below.
            binding.cbProfileBooster.setOnCheckedChangeListener { _, isChecked ->
                viewModel.onProfileBoosterChecked(data, isChecked, formattedCurrency)
            }
        }
    }

    private fun bindZalvaraCares(state: OrderSummaryState) {
        val shouldShowZalvaraCaresSection = state.zalvaraCareUiData.showZalvaraCaresSection
        getBinding().groupZalvaraCares.visibility = if (shouldShowZalvaraCaresSection) View.VISIBLE else View.GONE

        val zalvaraCares = state.zalvaraCareUiData.zalvaraCares
        zalvaraCares?.let { cares ->
            getBinding().tvZalvaraCaresAmount.text = cares.amountText
            getBinding().cbZalvaraCares.text = cares.headerText

            getBinding().ivZalvaraCaresInfo.setOnClickListener { view ->
                ToolTip(
                    requireContext()
                )
                    .setLayoutResourceId(R.layout.layout_tip_image_text, cares.tooltipText)
                    .setGravity(Gravity.NO_GRAVITY)
                    .setBackgroundColor(
                        ContextCompat.getColor(
                            requireContext(),
                            `in`.dortarix.hypersdk.R.color.colorTextPrimary
                        )
                    )
                    .setLocationByAttachedView(view)
                    .setTouchOutsideDismiss(true, view)
                    .setMatchParent(false)
                    .setMarginLeftAndRight(24, 14)
                    .setStatusBarColorTransparent()
                    .show()
            }

            // The listener is attached before isChecked is assigned, so when the assigned value
            // differs from the current one the listener fires and calls the view model again.
            getBinding().cbZalvaraCares.setOnCheckedChangeListener { _, isChecked ->
                viewModel.onZalvaraCaresChecked(cares.amount, isChecked, formattedCurrency)
            }
            getBinding().cbZalvaraCares.isChecked = state.zalvaraCareUiData.isZalvaraCaresSelected
        }
    }

    /**
     * Builds the payment screen intent from the header state, the screen data, the add-on
     * checkboxes and the current MVI state, then dismisses the sheet and starts the activity.
     */
    private fun openPaymentModes(source: String) {
        val intent = Intent(context, PaymentModesActivity::class.java)
        intent.putExtra("responseOrderid", "responseOrderid")
        intent.putExtra("layer_color", "")
        intent.putExtra("source", source)

        val headerState = viewModel.headerState.value
        headerState?.let { state ->
            if (!TextUtils.isEmpty(state.productCode) && getBinding().cbProfileBooster.isChecked) {
                intent.putExtra("productcode", state.productCode)
            } else {
                intent.putExtra("productcode", orderSummaryScreenData?.productDetails?.productCode)
            }

            intent.putExtra("discountcode", orderSummaryScreenData?.productDetails?.discountCode)
        }
        intent.putExtra("totalAmount", headerState.totalAmount)

        intent.putExtra("isBoosterSelected", getBinding().cbProfileBooster.isChecked)
        // The amounts are read from the latest MVI state and are null if no add-on data has been
        // loaded.
        intent.putExtra("boosterAmount", viewModel.state.value?.profileBoosterUiData?.profileBoosterData?.amount)

        intent.putExtra("isZalvaraCareSelected", getBinding().cbZalvaraCares.isChecked)
        intent.putExtra("zalvaraCareAmount", viewModel.state.value?.zalvaraCareUiData?.zalvaraCares?.amount)

        // Falls back to an empty string when there is no screen data or no tooltip.
        val refundToolTip = orderSummaryScreenData?.productDetails?.refundTooltip ?: ""

        intent.putExtra("refundTooltip", refundToolTip)

        // The sheet is dismissed before the activity starts, and the transition is overridden
        // right after.
        dismissAllowingStateLoss()
        requireContext().startActivity(intent)
        requireActivity().overridePendingTransition(R.anim.slide_in_right_default, R.anim.slide_out_left_default)
    }

    override fun onEvent(event: OrderSummaryEvent) {
        // Events are only logged at error level, and nothing in the UI reacts to them.
        AppLogger.e("event: " + event.toString())
    }

    companion object {
        /**
         * This is the only shown path that writes the argument keys the lazy fields read; a
         * fragment built without it reads those fields as null.
         */
        fun newInstance(
            screenData: OrderSummaryScreenData,
            userType: UserType?
        ): OrderSummaryBottomSheetDialogFragment {
            return OrderSummaryBottomSheetDialogFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("ORDER_SUMMARY_SCREEN_DATA", screenData)
                    putParcelable("KEY_ORDER_SUMMARY_SCREEN_USERTYPE", userType)
                }
            }
        }
    }
}
