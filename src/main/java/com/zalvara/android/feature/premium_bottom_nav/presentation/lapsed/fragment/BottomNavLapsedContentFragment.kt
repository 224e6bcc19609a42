/*
 * Shows the premium bottom-nav content for a membership that has expired. After the view is
 * created, the inherited adapter is attached to the list, and if paymentData is present it binds
 * the full and compact top bars: the expired-plan message, header image, discount subtext, offer
 * timer or valid-till text, and both CTA buttons. It can also open the order summary straight
 * away. A CTA click opens either the order summary or the payment screen, depending on membership
 * type, and logs an event that names which bar's button was pressed. The running countdown is kept
 * in a field so it can be cancelled when it is replaced and when the view is destroyed.
 */
package com.zalvara.android.feature.premium_bottom_nav.presentation.lapsed.fragment

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import bindings.LapsedFragmentBinding
import com.zalvara.android.feature.premium_bottom_nav.constants.MembershipType
import com.zalvara.android.feature.premium_bottom_nav.constants.PremiumBottomNavCTA
import com.zalvara.android.feature.premium_bottom_nav.data.models.PremiumBottomNavData
import com.zalvara.android.feature.premium_bottom_nav.data.models.PremiumBottomNavOfferType
import com.zalvara.android.feature.premium_bottom_nav.presentation.base.fragment.BasePremiumBottomNavContentChildFragment
import com.zalvara.android.feature.premium_bottom_nav.usecase.get_premium_bottom_nav_payment_referral.RequestDTO
import com.zalvara.android.utils.extensions.dpToPx
import com.telishaadi.android.R
import compat.FontCompat
import imageloading.ViewExtensions
import app.chat.di.Injector
import app.prirovan.OfferCountdownTimer
import premiumnav.PremiumEvent
import premiumnav.PremiumState
import textformat.trimWords
import unnamed.spannableStringBuilder

class BottomNavLapsedContentFragment : BasePremiumBottomNavContentChildFragment<LapsedFragmentBinding>() {

    /**
     * Held so the current countdown can be cancelled before bindOfferDetails creates a new one and
     * again in onDestroyView.
     */
    private var offerCountDownTimer: OfferCountdownTimer? = null

    @LayoutRes
    override fun getLayoutId() = R.layout.fragment_premium_bottom_nav_lapsed

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection happens in onCreate so injected members are in place before onViewCreated and
        // the click handlers run.
        injectDependencies()
    }

    override fun render(state: PremiumState) {
    }

    override fun onEvent(event: PremiumEvent) {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(binding.recyclerView.context)
            adapter = this@BottomNavLapsedContentFragment.adapter
        }
        // With null paymentData nothing is bound: the top bars keep their layout defaults, no
        // spacing decoration is added and no dialog opens.
        paymentData?.let { data ->
            bindMembershipData(data)
            // On the auto-open path the order summary opens at once as a Renew request flagged
            // isFromDeeplink, with shouldApplyDiscount set. A CTA click in onCtaClicked sets
            // neither flag.
            if (data.autoOpenOrderSummary) {
                openOrderSummaryDialog(getReferralUseCase.invoke(
                    RequestDTO(
                        userType = data.userType,
                        membershipType = data.membershipType,
                        ctaEvent = PremiumBottomNavCTA.Renew,
                        isFromDeeplink = true
                    )
                ), shouldApplyDiscount = true)
            }
        }
    }

    private fun bindMembershipData(data: PremiumBottomNavData) {
        // One listener serves both top-bar buttons, and onCtaClicked tells them apart by the
        // clicked view's id.
        val onClickListener = View.OnClickListener {
            onCtaClicked(data, this, it)
        }

        binding.topbar.setMembershipType(data.membershipType)
        binding.compactTopbar.setMembershipType(data.membershipType)
        binding.topbar.btnCta.setOnClickListener(onClickListener)
        binding.compactTopbar.btnCta.setOnClickListener(onClickListener)
        // The subtext is shown only for non-blank discount text, shortened with trimWords. The
        // check at the end of this method can hide it again.
        if (!data.membershipData.discountText.isBlank()) {
            binding.compactTopbar.tvOfferSubtext.text = data.membershipData.discountText.trimWords()
            binding.compactTopbar.tvOfferSubtext.visibility = View.VISIBLE
        }
        // Built once and shared by both bars. Only "expired!" is drawn in red_14, and the newline
        // puts the Premium line below it.
        val lapseReminderString = spannableStringBuilder {
            append("Your plan has ")
            styled(FontCompat.getColor(resources, R.color.red_14, null)) {
                text("expired!")
            }
            append("\nGet back the Premium advantage")
        }.build()
        binding.compactTopbar.tvPlanStatus.text = lapseReminderString
        binding.topbar.tvPlanStatus.text = lapseReminderString
        // cardView4 is made visible here for a header image and again in bindOfferDetails for any
        // offer details, so either one is enough to show the card.
        if (data.headerImage.isNotEmpty()) {
            binding.topbar.cardView4.visibility = View.VISIBLE
            binding.topbar.ivTopHeader.visibility = View.VISIBLE
            ViewExtensions.loadImage(
                binding.topbar.ivTopHeader,
                data.headerImage
            )
        }

        bindOfferDetails(data)

        // The decoration keeps the data so it can choose the first item's top gap from
        // headerImage.
        addSpacingDecoration(data)
        // This runs after the earlier visibility step and overrides it. For example, a discount
        // text of "Save 20%" stays visible with type Other but ends up GONE with any other type.
        // Empty discount text is also hidden.
        if (data.membershipData.discountText.isEmpty() || data.membershipType != MembershipType.Other)
            binding.compactTopbar.tvOfferSubtext.visibility = View.GONE
    }

    private fun bindOfferDetails(data: PremiumBottomNavData) {
        // With null offer_details this method changes nothing, and the countdown view keeps its
        // layout visibility.
        data.offer_details?.let { offerDetails ->
            binding.topbar.cardView4.visibility = View.VISIBLE
            when (val details = offerDetails.offerType) {
                is PremiumBottomNavOfferType.OfferValidTimer -> {
                    binding.topbar.countdownTimer.visibility = View.VISIBLE
                    val colorGrey19 = ContextCompat.getColor(requireContext(), R.color.grey_19)
                    // The older timer is cancelled first, so it is stopped before the field drops
                    // its reference to it.
                    offerCountDownTimer?.cancelTimer()
                    // onReset shows a dashed placeholder. onUpdate gets a triple whose first,
                    // second and third values are placed before the "h", "m" and "s" labels in
                    // grey_19. For example, ("05", "07", "09") renders as "Offer expires in 05h :
                    // 07m : 09s".
                    offerCountDownTimer = OfferCountdownTimer(
                        details,
                        onReset = {
                            binding.topbar.countdownTimer.text = "--h : --m : --s"
                        },
                        onUpdate = {
                            binding.topbar.countdownTimer.text = spannableStringBuilder {
                                append("Offer expires in ")
                                styled(colorGrey19) {
                                    style { text(it.first) }
                                }
                                append("h : ")
                                styled(colorGrey19) {
                                    style { text(it.second) }
                                }
                                append("m : ")
                                styled(colorGrey19) {
                                    style { text(it.third) }
                                }
                                append("s")
                            }.build()
                        }
                    )
                }

                is PremiumBottomNavOfferType.ValidTillText -> {
                    binding.topbar.countdownTimer.visibility = View.VISIBLE
                    // The provided text is shown as is, and no timer is created for this variant.
                    binding.topbar.countdownTimer.text = details.validTillString
                }
            }
        }
    }

    private fun addSpacingDecoration(data: PremiumBottomNavData) {
        binding.recyclerView.addItemDecoration(ItemSpacingDecoration(data))
    }

    private fun onCtaClicked(
        premiumBottomNavData: PremiumBottomNavData,
        fragment: BottomNavLapsedContentFragment,
        view: View
    ) {
        // Type Other opens the order summary dialog with a Renew event. Every other type opens the
        // payment activity with ViewPlans. Both requests use the data's userType and
        // membershipType.
        when (premiumBottomNavData.membershipType) {
            MembershipType.Other -> {
                openOrderSummaryDialog(getReferralUseCase.invoke(
                    RequestDTO(
                        userType = premiumBottomNavData.userType,
                        membershipType = premiumBottomNavData.membershipType,
                        ctaEvent = PremiumBottomNavCTA.Renew
                    )
                ))
                // The full top bar's button logs the "_header" event. Any other view, meaning the
                // compact bar's button, logs "_second_header".
                if (view.id == binding.topbar.btnCta.id) {
                    ctaTracking.trackEvent(screenName = "module_premium_bottom_nav", event = "renew_now_header")
                } else ctaTracking.trackEvent(screenName = "module_premium_bottom_nav", event = "renew_now_second_header")
            }
            else -> {
                openPaymentActivity(getReferralUseCase.invoke(
                    RequestDTO(
                        userType = premiumBottomNavData.userType,
                        membershipType = premiumBottomNavData.membershipType,
                        ctaEvent = PremiumBottomNavCTA.ViewPlans
                    )
                ))
                if (view.id == binding.topbar.btnCta.id) {
                    ctaTracking.trackEvent(screenName = "module_premium_bottom_nav", event = "view_plans_header")
                } else ctaTracking.trackEvent(screenName = "module_premium_bottom_nav", event = "view_plans_second_header")
            }
        }
    }

    private fun injectDependencies() {
        Injector
            .getInjector()
            .inject(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The timer's callbacks write into this view's binding, so it is cancelled once the view
        // goes away.
        offerCountDownTimer?.cancelTimer()
    }

    companion object Factory {
        /**
         * The data is passed through the fragment arguments under "ONE_TOUCH_PREMIUM_DATA" so it
         * is kept when the system recreates the fragment.
         */
        fun newInstance(premiumBottomNavData: PremiumBottomNavData): BottomNavLapsedContentFragment {
            val args = Bundle().apply {
                putParcelable("ONE_TOUCH_PREMIUM_DATA", premiumBottomNavData)
            }
            val view = BottomNavLapsedContentFragment()
            view.arguments = args
            return view
        }
    }

    /**
     * This [RecyclerView.ItemDecoration] implementation is
     * responsible for managing items spacing of this screen
     */
    private class ItemSpacingDecoration(
        private val data: PremiumBottomNavData
    ) : RecyclerView.ItemDecoration() {
        /**
         * The first item's top gap is 0dp when there is a header image and 8dp when there is not.
         * Every later item gets 20dp on top, and every item gets 20dp below. For example, position
         * 0 with a non-empty headerImage gets 0 on top and 20 below, while position 3 gets 20 and
         * 20.
         */
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)

            // Skip views that have no adapter position
            if (parent.getChildAdapterPosition(view) == RecyclerView.NO_POSITION) {
                return
            }

            val itemPosition = parent.getChildAdapterPosition(view)

            val contentTopSpacing = if (itemPosition == 0) {
                if (data.headerImage.isNotEmpty()) 0f else 8f
            } else 20f

            if (itemPosition == 0) {
                outRect.top = parent.dpToPx(contentTopSpacing)
                outRect.bottom = parent.dpToPx(20f)
            } else {
                outRect.top = parent.dpToPx(20f)
                outRect.bottom = parent.dpToPx(20f)
            }
        }
    }
}
