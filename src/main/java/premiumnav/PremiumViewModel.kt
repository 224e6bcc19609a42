/*
 * Drives the Premium tab. loadPremiumData posts Loading, fetches on the IO dispatcher, then maps
 * the answer to exactly one final state. requestRenewal sends its outcome as an event rather than
 * a state. Both set their LiveData back on viewModelScope's main dispatcher. mapToDisplayableItems
 * turns a Content state's data into the screen's rows.
 */
package premiumnav

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melvozo.helpers.arch.Status
import com.zalvara.android.data.preference.AppPreferenceHelper
import com.zalvara.android.data.preference.memberLogin
import com.zalvara.android.feature.premium_bottom_nav.constants.MembershipType
import com.zalvara.android.feature.premium_bottom_nav.constants.UserType
import com.zalvara.android.feature.premium_bottom_nav.data.models.MembershipData
import com.zalvara.android.feature.premium_bottom_nav.data.models.OfferDetails
import com.zalvara.android.feature.premium_bottom_nav.data.models.PremiumBottomNavData
import com.zalvara.android.feature.premium_bottom_nav.data.models.PremiumBottomNavOfferType
import com.zalvara.android.feature.premium_bottom_nav.presentation.base.adapter.PremiumBottomNavDisplayableItem
import com.zalvara.android.model.PaymentReferralModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import mvistore.MviStore
import javax.inject.Inject

sealed class PremiumState {
    object Loading : PremiumState()
    /**
     * The call failed or its envelope held no data.
     */
    object Error : PremiumState()
    /**
     * A member with a plan now or before.
     */
    data class Content(val data: PremiumBottomNavData) : PremiumState()
    /** A pre-created order waits for the member's payment; [freshchatTag] is where the tab was opened from. */
    data class ShowPtpScreen(val freshchatTag: String) : PremiumState()
    /** A member who never had a plan: the plans. */
    data class ShowUpgradePlans(val freshchatTag: String) : PremiumState()
}

/**
 * One-off outcomes of requestRenewal, kept apart from the screen's state.
 */
sealed class PremiumEvent {
    object RenewalRequested : PremiumEvent()
    object RenewalRequestFailed : PremiumEvent()
}

/**
 * The Premium tab: loads the member's standing with premium (premium, about to lapse, lapsed, a
 * pending order, or free) and what its screen shows.
 */
class PremiumViewModel @Inject constructor(
    private val api: PremiumBottomNavApi,
    private val prefs: AppPreferenceHelper,
    private val ioDispatcher: CoroutineDispatcher
) : ViewModel(), MviStore.Store<PremiumState, PremiumEvent> {

    override val states = MutableLiveData<PremiumState>()
    override val events = MutableLiveData<PremiumEvent>()

    /**
     * Loading is set before launching, so observers see it at once, even on a repeated load.
     */
    fun loadPremiumData(referral: PaymentReferralModel) {
        states.value = PremiumState.Loading
        viewModelScope.launch {
            // Referral fields become query parameters, and null ones are dropped. With entryPoint
            // "home" and the others null, the map is just {"x-entpt" to "home"}.
            val params = listOf("x-entpt" to referral.entryPoint, "x-evtloc" to referral.eventLoc,
                "x-evtref" to referral.eventReferrer, "x-evtlocbtn" to referral.eventLocButton)
                .mapNotNull { (k, v) -> v?.let { k to it } }.toMap()
            // The member login is read inside the IO context together with the network call.
            val answer = withContext(ioDispatcher) { api.getPremiumData(prefs.memberLogin, params) }
            val data = answer.data?.data
            // The tag is empty when the referral has no event referrer.
            val tag = referral.eventReferrer.orEmpty()
            // The order of checks decides the state. A failure wins first, then a pending order
            // whatever the user type. Only after that does toData pick Content, or
            // ShowUpgradePlans when it returns null.
            states.value = when {
                answer.status != Status.SUCCESS || data == null -> PremiumState.Error
                data.ptpPending -> PremiumState.ShowPtpScreen(tag)
                else -> toData(data)?.let { PremiumState.Content(it) } ?: PremiumState.ShowUpgradePlans(tag)
            }
        }
    }

    /** Asks the member's advisor to renew the plan. */
    fun requestRenewal() {
        viewModelScope.launch {
            val answer = withContext(ioDispatcher) { api.requestRenewal(prefs.memberLogin) }
            events.value = if (answer.status == Status.SUCCESS) PremiumEvent.RenewalRequested else PremiumEvent.RenewalRequestFailed
        }
    }

    /** The rows of a plan's screen: its membership, the contacts it allows, the next plan, the benefits. */
    fun mapToDisplayableItems(data: PremiumBottomNavData): List<PremiumBottomNavDisplayableItem> = buildList {
        add(PremiumBottomNavDisplayableItem.Membership(data))
        // Lapsed members get no contacts row.
        if (data.userType != UserType.LAPSED) add(PremiumBottomNavDisplayableItem.Contacts(data.membershipData))
        // There is a future-plan row only when the server named a next plan.
        data.futurePlanName?.let { add(PremiumBottomNavDisplayableItem.FutureMembership(it)) }
        // There is one banner per benefit, in the server's order.
        data.benefits.forEach { add(PremiumBottomNavDisplayableItem.Banner(it)) }
        // PremiumAssist is last, and only for VIP.
        if (data.membershipType == MembershipType.VIP) add(PremiumBottomNavDisplayableItem.PremiumAssist)
    }

    /** The data of a member with a plan now or before; null for a member who never had one. */
    private fun toData(response: PremiumBottomNavResponse): PremiumBottomNavData? {
        // user_type is matched to an enum name ignoring case, so "lapsed" becomes LAPSED. An
        // unknown value returns null, which leads to ShowUpgradePlans.
        val userType = UserType.values().firstOrNull { it.name.equals(response.userType, ignoreCase = true) } ?: return null
        if (userType == UserType.FREE) return null
        // The countdown wins when both offer fields are present. With neither, offer stays null
        // and so do the offer details.
        val offer = response.offerTimeLeft?.let { PremiumBottomNavOfferType.OfferValidTimer(it) }
            ?: response.offerValidTill?.let { PremiumBottomNavOfferType.ValidTillText(it) }
        // Only "VIP", in any case, maps to VIP; every other membership type becomes Other.
        return PremiumBottomNavData(
            membershipType = if (response.membershipType.equals("VIP", ignoreCase = true)) MembershipType.VIP else MembershipType.Other,
            userType = userType,
            membershipData = MembershipData(response.planName, response.expiryText, response.contactsViewed, response.totalContacts, response.discountText, response.renewalRequested),
            headerImage = response.headerImage,
            offer_details = offer?.let { OfferDetails(it) },
            autoOpenOrderSummary = response.autoOpenOrderSummary,
            benefits = response.benefits,
            futurePlanName = response.futurePlanName,
            product = response.product
        )
    }
}
