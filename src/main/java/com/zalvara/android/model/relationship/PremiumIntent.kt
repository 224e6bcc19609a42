package com.zalvara.android.model.relationship

/**
 * Why a premium pitch is shown; the name is sent as the pitch's referral and tracking value.
 */
@Suppress("EnumEntryName")
enum class PremiumIntent {
    app_premiumcta_viewcontact,
    app_premiumcta_writemessage
}
