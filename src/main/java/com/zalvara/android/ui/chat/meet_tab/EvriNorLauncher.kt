/*
 * Chooses which premium pitch fragment to build from the type fixed at construction, then fills it
 * from EvriNorData and from a payment referral model built from the EventJourney. It adds the
 * fragment to the given activity's fragment manager. Nothing is kept between calls, so each call
 * builds and adds a new fragment instance.
 */
package com.zalvara.android.ui.chat.meet_tab

import androidx.fragment.app.FragmentActivity
import com.zalvara.android.ui.matches.upgrade_to_premium.NewEvriNor
import com.zalvara.android.ui.matches.upgrade_to_premium.NewEvriNor2
import com.zalvara.android.ui.relationship.views.EvriNorType
import com.zalvara.android.utils.PaymentUtils
import app.chat.dialog.EventJourney

/**
 * Opens the premium pitch dialog that matches evriNorType. Types other than
 * PREMIUM_PITCH_NEW_1 and PREMIUM_PITCH_NEW_2 open nothing.
 */
class EvriNorLauncher(
    val evriNorType: EvriNorType
) {

    /**
     * Call this while the activity's state is not yet saved, because FragmentTransaction.commit()
     * throws IllegalStateException after onSaveInstanceState.
     */
    fun launchEvriNor(
        evriNorData: EvriNorData,
        activity: FragmentActivity,
        eventJourney: EventJourney
    ) {
            // Both variants get the same arguments and the same fixed page_origin,
            // "online_members_zalvara_meet". Only the fragment class and its tag differ.
            when (evriNorType) {
                EvriNorType.PREMIUM_PITCH_NEW_1 -> {
                    val evriNor =
                        NewEvriNor.newInstance(
                            paymentReferralModel = PaymentUtils.getPaymentReferralModel(eventJourney),
                            displayName = evriNorData.displayName,
                            gender = evriNorData.gender,
                            paymentSource = "online_members_zalvara_meet",
                            profilePic = evriNorData.profilePic,
                            memberLogin = evriNorData.profileId,
                            type = evriNorData.callType
                        )
                    // add(fragment, tag) gives no container id, so no view is placed in the
                    // layout. The tag "pitch_1" lets the fragment be found with findFragmentByTag.
                    // Calling this twice adds two instances under the same tag.
                    activity.supportFragmentManager.beginTransaction()
                        .add(evriNor, "pitch_1").commit()
                }
                // NewEvriNor2 names its call-type argument callType, where NewEvriNor names it
                // type.
                EvriNorType.PREMIUM_PITCH_NEW_2 -> {
                    val evriNor =
                        NewEvriNor2.newInstance(
                            paymentReferralModel = PaymentUtils.getPaymentReferralModel(eventJourney),
                            displayName = evriNorData.displayName,
                            gender = evriNorData.gender,
                            paymentSource = "online_members_zalvara_meet",
                            profilePic = evriNorData.profilePic,
                            memberLogin = evriNorData.profileId,
                            callType= evriNorData.callType
                        )
                    activity.supportFragmentManager.beginTransaction()
                        .add(evriNor, "pitch_2").commit()
                }
                else -> {}
            }
    }
}
