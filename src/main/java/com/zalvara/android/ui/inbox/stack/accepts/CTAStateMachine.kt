package com.zalvara.android.ui.inbox.stack.accepts

import com.zalvara.android.data.preference.IPreferenceHelper
import com.zalvara.android.ui.inbox.stack.IStackInbox
import com.zalvara.android.ui.profile.detail.data.Profile
import com.zalvara.android.ui.profile.detail.data.RelationshipActions
import java.util.Locale
import javax.inject.Inject

/**
 * Decides the CTAs of accepted profiles: which CTA set and crown a row shows, and what a tap on
 * write message or view contact leads to, from the member's premium status, the profile's
 * membership and whether the two can already communicate.
 */
class CTAStateMachine @Inject constructor(private val preferenceHelper: IPreferenceHelper) {

    private fun isCurrentUserPremium(): Boolean = "true" == preferenceHelper.memberInfo.premiumStatus

    /** The membership type of a membership tag ("premium", "premium_plus", "vip", "select"...). */
    fun getProfileType(membershipTag: String?): IStackInbox.ProfileMembershipType =
        when (membershipTag?.trim()?.lowercase(Locale.ROOT)?.replace(" ", "_")?.replace("-", "_")) {
            "premium" -> IStackInbox.ProfileMembershipType.PREMIUM
            "premium_plus", "premiumplus" -> IStackInbox.ProfileMembershipType.PREMIUM_PLUS
            "vip" -> IStackInbox.ProfileMembershipType.VIP
            "select" -> IStackInbox.ProfileMembershipType.SELECT
            "free_access", "freeaccess" -> IStackInbox.ProfileMembershipType.FREE_ACCESS
            else -> IStackInbox.ProfileMembershipType.FREE_USER
        }

    /**
     * VIP and select profiles get their own CTA set; otherwise a premium member gets the premium
     * set, a free member who can already communicate the free-access set, and others the free one.
     */
    fun getCtaType(relationshipActions: RelationshipActions, account: Profile.Account): CtaAndCrownState {
        val profileType = getProfileType(account.membershipTag)
        val cta = when {
            profileType == IStackInbox.ProfileMembershipType.VIP -> CTAType.VIP
            profileType == IStackInbox.ProfileMembershipType.SELECT -> CTAType.SELECT
            isCurrentUserPremium() -> CTAType.PREMIUM
            relationshipActions.canCommunicate -> CTAType.FREE_ACCESS
            else -> CTAType.FREE_USER
        }
        return CtaAndCrownState(cta, profileType)
    }

    /**
     * Write message opens the chat for a premium member or when the two can communicate; view
     * contact goes through a consultant for a VIP profile and shows the contact to a premium
     * member. Anything else pitches premium.
     */
    fun ctaActionForProfile(profile: Profile, action: AcceptedCtaAction): AcceptedCtaViewState {
        val profileId = profile.account.memberlogin
        val isVipProfile = getProfileType(profile.account.membershipTag) == IStackInbox.ProfileMembershipType.VIP
        return when (action) {
            is WriteMessageAction -> {
                val premium = action.isCurrentPremiumUser || isCurrentUserPremium()
                if (premium || action.canCommunicate) RedirectToChatState(profileId)
                else premiumProposition(profile, "app_premiumcta_chat")
            }
            is ViewContactDetailsAction -> {
                val premium = action.isCurrentPremiumUser || isCurrentUserPremium()
                when {
                    isVipProfile -> ViewContactVIPState(profileId)
                    premium -> ViewContactPremiumState(profileId, isExclusiveUser = isVipProfile, isCurrentPremiumUser = true)
                    else -> premiumProposition(profile, "app_premiumcta_call")
                }
            }
            else -> premiumProposition(profile, "app_premiumcta_viewcontact")
        }
    }

    private fun premiumProposition(profile: Profile, paymentSource: String) = PremiumPropositionState(
        profileId = profile.account.memberlogin,
        paymentSource = paymentSource,
        gender = profile.basic.gender,
        smallImage = profile.photoDetails.photos.firstOrNull()?.smallImage,
        imageStatus = profile.photoDetails.photoStatus?.name ?: profile.photoDetails.status
    )
}
