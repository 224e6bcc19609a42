package com.zalvara.android.utils

import com.zalvara.android.data.network.models.MiniProfileData

/**
 * Which call to action a profile card shows for the relationship with the member, as a case number
 * the card presenters switch on:
 * 1 connect, 2 chat, 3 decline, 4 write a message, 5 request pending, 6 reminder pending,
 * 7 respond to their request, 8 chat while they are online, 11 message (premium),
 * 12 they viewed the profile, 15 remove from the list, 0 none.
 */
object RelationshipState {

    @JvmStatic
    fun getCallToActionCase(data: MiniProfileData, hasPremium: Boolean): Int {
        if ("Y".equals(data.no_action, ignoreCase = true)) return 15
        val online = "online".equals(data.chat_status, ignoreCase = true)
        return when (data.contacts_status?.lowercase()) {
            null, "", "not_contacted" -> 1
            "member_contacted", "contacted" -> 5
            "member_reminded", "reminder_sent" -> 6
            "profile_contacted", "received" -> 7
            "accepted", "member_accepted", "profile_accepted" -> when {
                online -> 8
                hasPremium -> 11
                else -> 4
            }
            "connected" -> if (online) 8 else 2
            "member_declined", "profile_declined", "declined" -> 3
            "profile_viewed", "viewed" -> 12
            else -> 0
        }
    }
}
