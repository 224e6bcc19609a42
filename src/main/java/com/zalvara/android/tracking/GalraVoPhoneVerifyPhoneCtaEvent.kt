package com.zalvara.android.tracking

/**
 * Tracking events of the verify-phone (GalraVo) CTAs; the name is the event sent.
 */
@Suppress("EnumEntryName")
enum class GalraVoPhoneVerifyPhoneCtaEvent {
    male_pa_phone_verify_cta_default
}
