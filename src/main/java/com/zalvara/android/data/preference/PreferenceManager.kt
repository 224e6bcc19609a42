package com.zalvara.android.data.preference

import android.content.Context

/**
 * Pronouns for the signed-in member's partner, from the member's stored gender: a male member's
 * partner is "she", anyone else's "he".
 */
object PreferenceManager {

    private fun isPartnerFemale(context: Context): Boolean =
        PreferenceUtil.getInstance(context).getPreference("logger_gender").equals("male", ignoreCase = true)

    /** "her" or "him". */
    @JvmStatic
    fun getHimHerPartner(context: Context): String = if (isPartnerFemale(context)) "her" else "him"

    /** "She" or "He". */
    @JvmStatic
    fun getHeSheUpperCasePartner(context: Context): String = if (isPartnerFemale(context)) "She" else "He"

    /** "her" or "his". */
    @JvmStatic
    fun getHisHerPartner(context: Context): String = if (isPartnerFemale(context)) "her" else "his"
}
