package com.zalvara.android.ui.custom.premium_feature

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import app.chat.dialog.EventJourney
import com.zalvara.android.model.PaymentReferralModel
import com.zalvara.android.ui.profile.detail.data.Profile
import com.zalvara.android.utils.PaymentUtils
import com.zalvara.android.utils.ZalvaraUtils

/**
 * The premium pitch for a feature a free member tapped (call, view contact...) on a profile:
 * "Upgrade" opens the payment plans with the pitch's [premiumIntent] as source and the payment
 * referral; closing it tells [closeListener].
 */
class PremiumFeatureDialog @JvmOverloads constructor(
    private val activity: AppCompatActivity,
    private val premiumIntent: String,
    private val closeListener: OnDialogCloseListener? = null
) {
    private var profileId: String = ""
    private var displayName: String? = null
    private var gender: String? = null
    private var smallImage: String? = null
    private var imageStatus: String? = null
    private var paymentReferral: PaymentReferralModel? = null

    fun setProfile(profile: Profile) {
        profileId = profile.account.memberlogin
        displayName = profile.basic.displayName
        gender = profile.basic.gender
        smallImage = profile.photoDetails.photos.firstOrNull()?.smallImage
        imageStatus = profile.photoDetails.photoStatus?.name ?: profile.photoDetails.status
    }

    /** The profile by its parts: its id, gender, member login, photo and photo status. */
    fun setProfile(profileId: String, gender: String?, memberLogin: String?, smallImage: String?, imageStatus: String?) {
        this.profileId = memberLogin?.takeIf { it.isNotBlank() } ?: profileId
        this.gender = gender
        this.smallImage = smallImage
        this.imageStatus = imageStatus
    }

    fun setPaymentReferral(model: PaymentReferralModel) {
        paymentReferral = model
    }

    /** Shows the pitch for calling or viewing the contact of the profile. */
    fun showCallDialog() {
        val who = displayName?.takeIf { it.isNotBlank() }
            ?: if (gender.equals("female", true)) "her" else if (gender.equals("male", true)) "him" else "this member"
        AlertDialog.Builder(activity)
            .setTitle("Upgrade to Premium")
            .setMessage("Upgrade to Premium to call $who and view the contact details.")
            .setPositiveButton("Upgrade") { _, _ ->
                ZalvaraUtils.showPaymentActivityReferral(
                    activity,
                    premiumIntent,
                    profileId,
                    paymentReferral ?: PaymentUtils.getPaymentReferralModel(EventJourney(), premiumIntent, "upgrade")
                )
            }
            .setNegativeButton("Not now", null)
            .setOnDismissListener { closeListener?.onDialogClose() }
            .show()
    }
}
