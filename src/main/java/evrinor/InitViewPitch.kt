package evrinor

import com.zalvara.android.ui.base.EventJourneyFragment
import com.zalvara.android.ui.relationship.views.EvriNorType
import com.zalvara.android.utils.PaymentUtils
import com.zalvara.android.utils.ZalvaraUtils
import meetstate.MeetUiState

/**
 * The premium pitch of a free member's call or view contact with the profile of [state]: the plans,
 * with the payment referral [referral] ("app_chat_window", "app_chat_viewcontact").
 */
fun initViewPitchAndInitiateCall(fragment: EventJourneyFragment<*>, state: MeetUiState, evriNorType: EvriNorType, referral: String) {
    ZalvaraUtils.showPaymentActivityReferral(
        fragment.activity, referral, state.profileId, PaymentUtils.getPaymentReferralModel(fragment.eventJourney)
    )
}
