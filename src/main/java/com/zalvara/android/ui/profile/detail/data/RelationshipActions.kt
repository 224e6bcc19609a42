package com.zalvara.android.ui.profile.detail.data

import androidx.room.ColumnInfo
import com.google.gson.annotations.SerializedName
import com.zalvara.android.model.relationship.RelationshipStatus
import java.io.Serializable
import java.util.Locale

/**
 * What the viewing member can do with a profile and where their relationship stands: the contact
 * status (e.g. "profile_contacted", "member_accepted"), the allowed actions, blocking and the
 * expiry of a pending request.
 *
 * In the Profile table (embedded without prefix) its columns are named relationshipActions_<name>,
 * except block_connect and just_joined.
 */
data class RelationshipActions(
    @SerializedName("can_cancel") @ColumnInfo(name = "relationshipActions_can_cancel") val can_cancel: Boolean = false,
    @SerializedName("can_chat") @ColumnInfo(name = "relationshipActions_can_chat") val can_chat: Boolean = false,
    @SerializedName("can_send_reminder") @ColumnInfo(name = "relationshipActions_can_send_reminder") val can_send_reminder: Boolean = false,
    @SerializedName("contactstatus", alternate = ["contact_status", "contactStatus"])
    @ColumnInfo(name = "relationshipActions_contactstatus") val contactStatus: String = "not_contacted",
    @SerializedName("maybe") @ColumnInfo(name = "relationshipActions_maybe") val maybe: Boolean = false,
    @SerializedName("ignored") @ColumnInfo(name = "relationshipActions_ignored") val ignored: Boolean = false,
    @SerializedName("can_communicate", alternate = ["canCommunicate"]) @ColumnInfo(name = "relationshipActions_can_communicate") val canCommunicate: Boolean = false,
    @SerializedName("blocked_timestamp") @ColumnInfo(name = "relationshipActions_blocked_timestamp") val blocked_timestamp: Long? = null,
    @SerializedName("action_date", alternate = ["actionDate"]) @ColumnInfo(name = "relationshipActions_action_date") val actionDate: Long? = null,
    @SerializedName("expiry_status", alternate = ["expiryStatus"]) @ColumnInfo(name = "relationshipActions_expiry_status") val expiryStatus: String? = null,
    @SerializedName("expiry_days_left", alternate = ["expiryDaysLeft"]) @ColumnInfo(name = "relationshipActions_expiry_days_left") val expiryDaysLeft: Int = 0,
    @SerializedName("block_connect") @ColumnInfo(name = "block_connect") val block_connect: Boolean = false,
    @SerializedName("just_joined") @ColumnInfo(name = "just_joined") val just_joined: Boolean = false
) : Serializable {

    /** The expiry states of a pending request, by their response names. */
    enum class EnumExpiringStates {
        not_expiring,
        expiring,
        expiring_soon,
        expiring_today
    }

    /** The contact status as a [RelationshipStatus]; blank or unknown means not contacted. */
    fun contactStatusEnum(): RelationshipStatus =
        if (contactStatus.isBlank()) RelationshipStatus.NOT_CONTACTED
        else try {
            RelationshipStatus.valueOf(contactStatus.uppercase(Locale.ROOT))
        } catch (e: IllegalArgumentException) {
            RelationshipStatus.NOT_CONTACTED
        }
}
