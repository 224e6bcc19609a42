/*
 * Immutable details state for a contact whose phone and email can be shown, bundling profile,
 * membership, menu and recent-SMS data for a list item. It differs from
 * ContactNotAvailableViewState by carrying phone and emailId instead of a reason. The other fields
 * overlap, though the constructor order differs. Relationship status and se have no getters but
 * still count in equals, hashCode, copy and toString.
 */
package app.contact

import com.zalvara.android.model.profile.menu.ProfileMenu
import com.zalvara.android.model.relationship.RelationshipStatus
import com.zalvara.android.ui.inbox.stack.IStackInbox.ProfileMembershipType

/**
 * Constructor order differs from ContactNotAvailableViewState, so pass arguments by name when
 * building either state.
 */
data class ShowContactViewState(
        private val profileId: String,
        private val profileCreatedBy: String,
        private val canSendSms: Boolean,
        private val gender: String,
        private val membershipType: ProfileMembershipType,
        private val lastUpdateDate: String,
        private val phone: String,
        private val emailId: String,
        private val profileName: String,
        private val relationshipStatus: RelationshipStatus,
        private val recentSmsViewState: SmsViewState,
        private val profilePicUrl: String,
        private val se: String,
        private val profileMenuOptions: List<ProfileMenu>
) : ContactDetailsViewState() {

    fun isCanSendSms(): Boolean {
        return canSendSms
    }

    fun getEmailId(): String {
        return emailId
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

    fun getPhone(): String {
        return phone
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

    /**
     * May be NoSmsViewState; branch on the subtype.
     */
    fun getRecentSmsViewState(): SmsViewState {
        return recentSmsViewState
    }

}
