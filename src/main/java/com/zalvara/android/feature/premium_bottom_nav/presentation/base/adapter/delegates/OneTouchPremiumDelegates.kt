/*
 * Builds the adapterDelegates4 delegates that turn each kind of Premium tab row into a view, plus
 * the events a row sends to its screen. Each delegate finds its views and sets its click listeners
 * once per view holder, then fills the views from the bound item in bind. A tap is first tracked
 * through ctaTracking under one screen name and then passed to onEvent. The renew and view-plans
 * taps also compute a payment referral from the bound row's user and membership type.
 */
package com.zalvara.android.feature.premium_bottom_nav.presentation.base.adapter.delegates

import android.view.View
import android.widget.Button
import android.widget.TextView
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegate
import com.telishaadi.android.R
import com.zalvara.android.feature.premium_bottom_nav.constants.PremiumBottomNavCTA
import com.zalvara.android.feature.premium_bottom_nav.presentation.base.adapter.PremiumBottomNavDisplayableItem
import com.zalvara.android.feature.premium_bottom_nav.presentation.base.adapter.PremiumBottomNavDisplayableItem.Banner
import com.zalvara.android.feature.premium_bottom_nav.presentation.base.adapter.PremiumBottomNavDisplayableItem.Contacts
import com.zalvara.android.feature.premium_bottom_nav.presentation.base.adapter.PremiumBottomNavDisplayableItem.FutureMembership
import com.zalvara.android.feature.premium_bottom_nav.presentation.base.adapter.PremiumBottomNavDisplayableItem.Membership
import com.zalvara.android.feature.premium_bottom_nav.usecase.get_premium_bottom_nav_payment_referral.IGetPremiumBottomNavPaymentReferral
import com.zalvara.android.feature.premium_bottom_nav.usecase.get_premium_bottom_nav_payment_referral.RequestDTO
import tracking.CtaTracking

/** What a row of the Premium tab asks its screen to do. */
sealed class OneTouchPremiumDelegateEvents {
    /**
     * This event and OnViewAllPlansClick hold the string built by
     * IGetPremiumBottomNavPaymentReferral for their CTA.
     */
    data class OnRenewClick(val paymentReferral: String) : OneTouchPremiumDelegateEvents()
    object OnViewContactsClicked : OneTouchPremiumDelegateEvents()
    object OnRequestRenewalClick : OneTouchPremiumDelegateEvents()
    data class OnViewAllPlansClick(val paymentReferral: String) : OneTouchPremiumDelegateEvents()
}

/**
 * Every event tracked by these delegates is sent under this screen name.
 */
private const val SCREEN = "module_premium_bottom_nav"

/** The contacts the plan allows, viewed so far, and "View contacts" (the phone book). */
fun oneTouchContactsDataDelegate(
    getReferralUseCase: IGetPremiumBottomNavPaymentReferral,
    ctaTracking: CtaTracking,
    onEvent: (OneTouchPremiumDelegateEvents) -> Unit
) = adapterDelegate<Contacts, PremiumBottomNavDisplayableItem>(R.layout.item_premium_bottom_nav_contacts) {
    val count = findViewById<TextView>(R.id.tv_contacts_count)
    // The listener is set once per view holder, so it stays in place when the holder is rebound to
    // another Contacts row.
    findViewById<Button>(R.id.btn_view_contacts).setOnClickListener {
        ctaTracking.trackEvent(screenName = SCREEN, event = "view_contacts")
        onEvent(OneTouchPremiumDelegateEvents.OnViewContactsClicked)
    }
    bind {
        // The string's two arguments are the contacts viewed and then the plan's total, in that
        // order.
        count.text = context.getString(R.string.premium_contacts_viewed, item.membershipData.contactsViewed, item.membershipData.totalContacts)
    }
}

/** The member's plan and its actions: renew, request a renewal, view all plans. */
fun oneTouchMembershipDataDelegate(
    getReferralUseCase: IGetPremiumBottomNavPaymentReferral,
    ctaTracking: CtaTracking,
    onEvent: (OneTouchPremiumDelegateEvents) -> Unit
) = adapterDelegate<Membership, PremiumBottomNavDisplayableItem>(R.layout.item_premium_bottom_nav_membership) {
    val planName = findViewById<TextView>(R.id.tv_plan_name)
    val expiry = findViewById<TextView>(R.id.tv_plan_expiry)
    val requestRenewal = findViewById<Button>(R.id.btn_request_renewal)
    // This reads item when it is called, so a tap uses the user and membership type of the row
    // bound at that moment, not those of the row shown when the holder was created.
    fun referral(cta: PremiumBottomNavCTA) =
        getReferralUseCase(RequestDTO(userType = item.data.userType, membershipType = item.data.membershipType, ctaEvent = cta))
    findViewById<Button>(R.id.btn_renew).setOnClickListener {
        ctaTracking.trackEvent(screenName = SCREEN, event = "renew_now")
        onEvent(OneTouchPremiumDelegateEvents.OnRenewClick(referral(PremiumBottomNavCTA.Renew)))
    }
    requestRenewal.setOnClickListener {
        ctaTracking.trackEvent(screenName = SCREEN, event = "request_renewal")
        // The button is disabled and relabelled at once, before any new data arrives; the next
        // bind sets both again from renewalRequested.
        requestRenewal.isEnabled = false
        requestRenewal.setText(R.string.premium_renewal_requested)
        onEvent(OneTouchPremiumDelegateEvents.OnRequestRenewalClick)
    }
    findViewById<Button>(R.id.btn_view_plans).setOnClickListener {
        ctaTracking.trackEvent(screenName = SCREEN, event = "view_all_plans")
        onEvent(OneTouchPremiumDelegateEvents.OnViewAllPlansClick(referral(PremiumBottomNavCTA.ViewPlans)))
    }
    bind {
        planName.text = item.data.membershipData.planName
        expiry.text = item.data.membershipData.expiryText
        val requested = item.data.membershipData.renewalRequested
        // Bind resets the button every time, so a recycled holder never keeps the disabled state
        // of a previous row.
        requestRenewal.isEnabled = !requested
        requestRenewal.setText(if (requested) R.string.premium_renewal_requested else R.string.premium_request_renewal)
    }
}

/** A benefit of the plan. */
fun oneTouchBannersDelegate(ctaTracking: CtaTracking) =
    adapterDelegate<Banner, PremiumBottomNavDisplayableItem>(R.layout.item_premium_bottom_nav_benefit) {
        val title = findViewById<TextView>(R.id.tv_benefit_title)
        val subtitle = findViewById<TextView>(R.id.tv_benefit_subtitle)
        bind {
            title.text = item.benefit.title
            subtitle.text = item.benefit.subtitle
            // GONE frees the view's space, so a benefit with no subtitle shows no blank line under
            // its title.
            subtitle.visibility = if (item.benefit.subtitle.isEmpty()) View.GONE else View.VISIBLE
        }
    }

/** The plan that starts when the current one ends. */
fun oneTouchFutureMembershipDataDelegate() =
    adapterDelegate<FutureMembership, PremiumBottomNavDisplayableItem>(R.layout.item_premium_bottom_nav_future) {
        val plan = findViewById<TextView>(R.id.tv_future_plan)
        // This row has no actions; bind only formats the plan name into its string.
        bind { plan.text = context.getString(R.string.premium_future_plan, item.planName) }
    }

/** A VIP member's relationship manager. */
fun oneTouchPremiumAssistDelegate(ctaTracking: CtaTracking) =
    adapterDelegate<PremiumBottomNavDisplayableItem.PremiumAssist, PremiumBottomNavDisplayableItem>(R.layout.item_premium_bottom_nav_assist) {
        // Tracking sits in bind, so the event is sent each time the row is bound, including when
        // it scrolls back into view.
        bind { ctaTracking.trackEvent(screenName = SCREEN, event = "premium_assist_shown") }
    }
