/*
 * Turns a GlobalMembership value into a display string from appContext resources, in two variants.
 * membershipLabel gives the standard label. membershipWordLabel returns the same strings, except
 * that diamond_plus, platinum_plus, solitaire_plus and special_plus use their word-form resources.
 * Neither function keeps state, so each call resolves the string again.
 */
package com.zalvara.android.ui.relationship.views

import android.content.Context
import com.zalvara.android.model.relationship.GlobalMembership
import com.telishaadi.android.R

/**
 * appContext is the only field, and each lookup follows that context's current resource
 * configuration, such as its locale.
 */
class MembershipTextMapper(private val appContext: Context) {

    fun membershipLabel(membership: GlobalMembership): String {
        // The when has no else branch, so it compiles only while it names every GlobalMembership
        // value. A new value needs a branch here and in membershipWordLabel.
        return when (membership) {
            GlobalMembership.free -> appContext.getString(R.string.membership_free)
            GlobalMembership.premium -> appContext.getString(R.string.membership_premium)
            GlobalMembership.vip -> appContext.getString(R.string.membership_vip)
            GlobalMembership.select -> appContext.getString(R.string.membership_select)
            GlobalMembership.gold -> appContext.getString(R.string.membership_gold)
            GlobalMembership.diamond -> appContext.getString(R.string.membership_diamond)
            GlobalMembership.gold_plus -> appContext.getString(R.string.membership_gold)
            GlobalMembership.diamond_plus -> appContext.getString(R.string.membership_diamond_plus)
            GlobalMembership.platinum -> appContext.getString(R.string.membership_platinum)
            GlobalMembership.platinum_plus -> appContext.getString(R.string.membership_platinum_plus)
            GlobalMembership.solitaire -> appContext.getString(R.string.membership_solitaire)
            GlobalMembership.solitaire_plus -> appContext.getString(R.string.membership_solitaire_plus)
            GlobalMembership.special -> appContext.getString(R.string.membership_special)
            GlobalMembership.special_plus -> appContext.getString(R.string.membership_special_plus)
        }
    }

    /**
     * For example, special_plus maps to membership_special_plus in membershipLabel but to
     * membership_special_plus_word here, while special maps to membership_special in both
     * functions.
     */
    fun membershipWordLabel(membership: GlobalMembership): String {
        return when (membership) {
            GlobalMembership.free -> appContext.getString(R.string.membership_free)
            GlobalMembership.premium -> appContext.getString(R.string.membership_premium)
            GlobalMembership.vip -> appContext.getString(R.string.membership_vip)
            GlobalMembership.select -> appContext.getString(R.string.membership_select)
            GlobalMembership.gold -> appContext.getString(R.string.membership_gold)
            GlobalMembership.diamond -> appContext.getString(R.string.membership_diamond)
            GlobalMembership.gold_plus -> appContext.getString(R.string.membership_gold)
            GlobalMembership.diamond_plus -> appContext.getString(R.string.membership_diamond_plus_word)
            GlobalMembership.platinum -> appContext.getString(R.string.membership_platinum)
            GlobalMembership.platinum_plus -> appContext.getString(R.string.membership_platinum_plus_word)
            GlobalMembership.solitaire -> appContext.getString(R.string.membership_solitaire)
            GlobalMembership.solitaire_plus -> appContext.getString(R.string.membership_solitaire_plus_word)
            GlobalMembership.special -> appContext.getString(R.string.membership_special)
            GlobalMembership.special_plus -> appContext.getString(R.string.membership_special_plus_word)
        }
    }
}
