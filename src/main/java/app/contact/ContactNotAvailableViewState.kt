/*
 * Immutable details state for a contact that cannot be shown. It carries profile, membership, menu
 * and recent-SMS data, plus a reason string in place of phone and email. Every field is private
 * and read through a getter, except se and relationshipStatus, which have no getter. As a data
 * class, its equals, hashCode, copy and toString still cover those two fields.
 */
package app.contact

import com.zalvara.android.model.profile.menu.ProfileMenu
import com.zalvara.android.model.relationship.RelationshipStatus
import com.zalvara.android.ui.inbox.stack.IStackInbox.ProfileMembershipType

/**
 * Two instances with equal field values are equal under ==, so a rebuilt but unchanged state
 * compares equal to the old one.
 */
data class ContactNotAvailableViewState(
        private val profileId: String,
        private val profileName: String,
        private val membershipType: ProfileMembershipType,
        private val gender: String,
        private val canSendSms: Boolean,
        private val profileCreatedBy: String,
        private val lastUpdateDate: String,
        private val profileMenuOptions: List<ProfileMenu>,
        private val reason: String,
        private val se: String,
        private val relationshipStatus: RelationshipStatus,
        private val recentSmsViewState: SmsViewState,
        private val profilePicUrl: String
) : ContactDetailsViewState() {

    fun isCanSendSms(): Boolean {
        return canSendSms
    }

    fun getGender(): String {
        return gender
    }

    fun getLastUpdateDate(): String {
        return lastUpdateDate
    }

    fun getMembershipType(): ProfileMembershipType {
        return membershipType
    }

    fun getProfileCreatedBy(): String {
        return profileCreatedBy
    }

    fun getProfileId(): String {
        return profileId
    }

    fun getProfileMenuOptions(): List<ProfileMenu> {
        return profileMenuOptions
    }

    fun getProfileName(): String {
        return profileName
    }

    fun getProfilePicUrl(): String {
        return profilePicUrl
    }

    fun getReason(): String {
        return reason
    }

    /**
     * May be the NoSmsViewState singleton, so callers branch on the subtype before reading SMS
     * details.
     */
    fun getRecentSmsViewState(): SmsViewState {
        return recentSmsViewState
    }

}
