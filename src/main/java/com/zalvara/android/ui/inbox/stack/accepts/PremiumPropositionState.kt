package com.zalvara.android.ui.inbox.stack.accepts

/**
 * The member needs premium for the CTA: the upgrade pitch is shown for the profile, opened from
 * [paymentSource].
 */
data class PremiumPropositionState(
    val profileId: String,
    val paymentSource: String,
    val gender: String? = null,
    val smallImage: String? = null,
    val imageStatus: String? = null
) : AcceptedCtaViewState()
