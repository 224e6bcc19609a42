package com.zalvara.android.model.profile.menu

import com.zalvara.android.model.relationship.RelationshipStatus

/**
 * Builds the profile options menu for a relationship status. Each entry names the action
 * ProfileOptionsUseCase carries out ("shortlist", "block"...), with a default text; screens show
 * their own localized title for the action.
 */
abstract class ProfileOptionMachine {

    abstract fun getOptions(relationshipStatus: RelationshipStatus): List<ProfileMenu>

    protected fun menuOf(vararg actions: String): List<ProfileMenu> =
        actions.map { ProfileMenu(it, DEFAULT_TEXTS[it].orEmpty()) }

    protected fun isMemberContacted(status: RelationshipStatus): Boolean = status in MEMBER_CONTACTED

    companion object {
        private val MEMBER_CONTACTED = setOf(
            RelationshipStatus.MEMBER_CONTACTED,
            RelationshipStatus.MEMBER_CONTACTED_TODAY,
            RelationshipStatus.MEMBER_REMINDER_SENT,
            RelationshipStatus.MEMBER_FILTERED_CONTACTED
        )

        private val DEFAULT_TEXTS = mapOf(
            "shortlist" to "Shortlist",
            "un_shortlist" to "Remove from shortlist",
            "dont_show_again" to "Don't show again",
            "report" to "Report misuse",
            "block" to "Block",
            "unblock" to "Unblock",
            "cancel" to "Cancel interest",
            "remind" to "Send reminder",
            "decline" to "Decline"
        )
    }
}
