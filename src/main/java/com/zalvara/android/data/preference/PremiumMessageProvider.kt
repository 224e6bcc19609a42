/*
 * Supplies the connect and accept messages sent with a premium interest. It uses the member's
 * saved draft from PreferenceUtil when that draft has non-whitespace text, and a fixed default
 * otherwise.
 */
package com.zalvara.android.data.preference

import com.zalvara.android.model.relationship.IPremiumMessageProvider
import javax.inject.Inject

/** [IPremiumMessageProvider] on the drafts saved by [PremiumMessagePreferenceWriter]. */
class PremiumMessageProvider @Inject constructor(
    private val preferenceUtil: PreferenceUtil
) : IPremiumMessageProvider {

    /**
     * A missing key becomes "" through orEmpty, and ifBlank then swaps an empty or whitespace-only
     * draft such as "  " for DEFAULT_CONNECT, so the result is never blank.
     */
    override fun provideConnectMessage(): String =
        preferenceUtil.getPreference(PremiumMessagePreferenceWriter.KEY_CONNECT_MESSAGE).orEmpty().ifBlank { DEFAULT_CONNECT }

    /** Whether the member saved a connect message of their own (one not sent yet). */
    fun hasSavedConnectMessage(): Boolean =
        !preferenceUtil.getPreference(PremiumMessagePreferenceWriter.KEY_CONNECT_MESSAGE).isNullOrBlank()

    /**
     * Same fallback as provideConnectMessage, on the accept key with DEFAULT_ACCEPT.
     */
    override fun provideAcceptMessage(): String =
        preferenceUtil.getPreference(PremiumMessagePreferenceWriter.KEY_ACCEPT_MESSAGE).orEmpty().ifBlank { DEFAULT_ACCEPT }

    companion object {
        const val DEFAULT_CONNECT =
            "Hi, I came across your profile and would like to know you better. Please accept my interest if you feel the same."
        const val DEFAULT_ACCEPT =
            "Thank you for your interest. I have accepted it and would like to take this forward."
    }
}
