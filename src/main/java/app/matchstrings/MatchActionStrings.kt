/*
 * Supplies this app's string resource ids for each text slot that the StringConstants interface
 * declares, so shared chat and match code can show labels through the interface. Each member only
 * returns a constant R.string id; nothing is stored, looked up or computed.
 */
package app.matchstrings

import app.chat.listener.StringConstants
import com.telishaadi.android.R

object MatchActionStrings : StringConstants {

    /**
     * Getters give the id on each read; it resolves to text only through this app's resources, so
     * an id from this object must not be used against another package's resources.
     */
    override val subHeaderNearMe: Int
        get() = R.string.sub_header_near_me
    override val subHeaderNewMatches: Int
        get() = R.string.sub_header_new_matches
    override val subHeaderMyMatches: Int
        get() = R.string.sub_header_my_matches
    override val contactHerDirectly: Int
        get() = R.string.contact_her_directly
    override val contactHimDirectly: Int
        get() = R.string.contact_him_directly
    override val dialogUnscreen: Int
        get() = R.string.dialog_unscreen
    override val dialogUnscreenWhatsapp: Int
        get() = R.string.dialog_unscreen_whatsapp
    override val blockThisProfile: Int
        get() = R.string.block_this_profile
    override val photoRequestSentToMaleMsg: Int
        get() = R.string.var_photo_request_sent_to_male_msg
    override val photoRequestSentToFemaleMsg: Int
        get() = R.string.var_photo_request_sent_to_female_msg
    override val photoRequestSentTitle: Int
        get() = R.string.var_photo_request_sent_title
    override val blockHim: Int
        get() = R.string.block_him
    override val blockHer: Int
        get() = R.string.block_her
    override val removeFromShortlist: Int
        get() = R.string.remove_from_shortlist
    override val unblockHim: Int
        get() = R.string.unblock_him
    override val unblockHer: Int
        get() = R.string.unblock_her
    override val matchesTopnavMyMatches: Int
        get() = R.string.matches_topnav_my_matches
    override val matchesTopnavNearMe: Int
        get() = R.string.matches_topnav_near_me
    override val matchesTopnavNew: Int
        get() = R.string.matches_topnav_new
    override val ctaShortlistMenuOption: Int
        get() = R.string.cta_shortlist_menu_option
    override val dontShowAgain: Int
        get() = R.string.dont_show_again
    override val ctaBlockThisProfile: Int
        get() = R.string.cta_block_this_profile
    /**
     * reportProfile1 and reportProfile point to two separate resources, so callers get different
     * text from each.
     */
    override val reportProfile1: Int
        get() = R.string.report_profile_1
    override val reportProfile: Int
        get() = R.string.report_profile
    override val dontShowMeThisProfileAgain: Int
        get() = R.string.dont_show_me_this_profile_again

    override val reportThisProfile: Int
        get() = R.string.report_this_profile
    override val cancelRequest: Int
        get() = R.string.cancel_request
    override val ctaEventRemind: Int
        get() = R.string.cta_event_remind
    override val ctaEventDecline: Int
        get() = R.string.cta_event_decline
    override val ctaEventDelete: Int
        get() = R.string.cta_event_delete

    /**
     * Declared as a function rather than a property to match the interface, so callers invoke it
     * to get the id.
     */
    override fun chatInactiveMemberMessage(): Int = R.string.chat_inactive_member_message

}
