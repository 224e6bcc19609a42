/*
 * Turns stored contact details into what the member sees for each relationship, and passes draft
 * loading and storage reads through to the injected DraftRepository. loadProfileState maps each
 * emitted ContactDetails2 by its relationship status. Each status decides the contact message,
 * whether contactInfo is cleared and whether viewing is enabled through canViewContact. Blocked,
 * cancelled and declined statuses are remembered per profile, and buildContactMessage reads them
 * on later emissions, so its output depends on which statuses this instance has already seen.
 * updateRelationship sends the message through ViewContactRepo and then drives RelationshipModel.
 */
package app.contact

import javax.inject.Inject
import androidx.lifecycle.LiveData
import com.zalvara.android.data.network.models.ViewContactSOA.DraftMsgData
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.model.relationship.MetaKey
import com.zalvara.android.model.relationship.RelationshipModel
import com.zalvara.android.model.relationship.RelationshipStatus
import com.zalvara.android.ui.matches.revamp.data.ProfileId
import phonebook.PhonebookDao
import viewcontact.ViewContactRepo
import app.livedata.map

class RelationshipRepositoryImpl @Inject constructor(
        private val repo: DraftRepository,
        private val relationshipModel: RelationshipModel,
        private val viewContactRepo: ViewContactRepo): DraftRepositoryWriter {

    // statuses of declined, cancelled and blocked profiles, used when building the contact message
    private val relationshipStatusCache = mutableMapOf<String, RelationshipStatus>()

    override fun loadDraftMessage(profileId: String): LiveData<Resource<DraftMsgData>> {
        return repo.loadDraftMessage(profileId)
    }

    /**
     * Viewing is allowed only when drafts can be sent, the status message matches none of the four
     * words (whole string, ignoring case) and there are no contact restrictions. A null
     * statusMessage becomes empty and passes the word checks. For example, "Hidden" gives false,
     * but "hidden profile" passes because the match is exact, not a substring.
     */
    private fun canViewContact(contactDetails2: PhonebookDao.ContactDetails2): Boolean{
        if(!repo.canSendDraft()){
            return false
        }
        val reason = contactDetails2.statusMessage ?: ""

        if (!reason.equals("delete", true) &&
                !reason.equals("not available", true) &&
                !reason.equals("hidden", true) &&
                !reason.equals("deactivate", true) &&
                    contactDetails2.contactRestrictions.isNullOrEmpty()) {

            return true
        }

        return false
    }
    /**
     * With no cached status for the profile, the raw statusMessage is returned, null included.
     * Otherwise the substring checks are case-sensitive, apart from the exact "cancelled" test.
     * With a cached MEMBER_DECLINED, "Profile deleted" yields the refresh text, while "Profile
     * Deleted" matches nothing and is returned unchanged.
     */
    private fun buildContactMessage(contactDetails2: PhonebookDao.ContactDetails2): String? {
        val reason = contactDetails2.statusMessage ?: ""
        val cache = relationshipStatusCache[contactDetails2.profileId]

        if (cache == null) {
            return contactDetails2.statusMessage
        }

        val declinedOrCancelled = cache == RelationshipStatus.MEMBER_CANCELLED || cache == RelationshipStatus.MEMBER_DECLINED || cache == RelationshipStatus.MEMBER_BLOCKED

        if (reason.contains("deleted") || reason.contains("Not Available") || reason.contains("hidden") || reason.contains("decline") || reason.contains("block") ||
                reason.equals("cancelled", true)) {
            if (contactDetails2.contactValue.isBlank() || declinedOrCancelled) {
                return "Refresh page to view contact"
            }
            return null
        }

        return contactDetails2.statusMessage
    }

    override fun loadProfileState(profileId: ProfileId): LiveData<PhonebookDao.ContactDetails2> {
        return repo.loadProfileState(profileId).map {
            // A blank status maps to NOT_CONTACTED. Any other text is uppercased and must name a
            // RelationshipStatus constant, since valueOf throws IllegalArgumentException
            // otherwise; for example, "member_accepted" becomes MEMBER_ACCEPTED.
            val status = if (it.relationshipStatus.isBlank()) RelationshipStatus.NOT_CONTACTED
            else RelationshipStatus.valueOf(it.relationshipStatus.uppercase())
            when (status) {
                // Not-contacted profiles are always disabled, whatever canViewContact would
                // return.
                RelationshipStatus.NOT_CONTACTED -> it.copy(contactMessage = buildContactMessage(it), enabled = false)
                RelationshipStatus.PROFILE_ACCEPTED -> it.copy(enabled = canViewContact(it))
                RelationshipStatus.PROFILE_CONTACTED -> it.copy(contactMessage = buildContactMessage(it), enabled = canViewContact(it))

                RelationshipStatus.MEMBER_CONTACTED_TODAY -> it.copy(contactMessage = buildContactMessage(it), enabled = canViewContact(it))
                RelationshipStatus.MEMBER_REMINDER_SENT -> it.copy(contactMessage = buildContactMessage(it), enabled = canViewContact(it))
                RelationshipStatus.MEMBER_CONTACTED -> it.copy(enabled = canViewContact(it))
                RelationshipStatus.MEMBER_ACCEPTED -> it.copy(contactMessage = buildContactMessage(it), enabled = canViewContact(it))

                RelationshipStatus.MEMBER_BLOCKED -> {
                    // Recording the status here is what lets buildContactMessage return the
                    // refresh text for this profile later. Blocked rows keep the enabled value
                    // they arrived with.
                    relationshipStatusCache[it.profileId] = status
                    it.copy(contactInfo = null, contactMessage = "You have blocked this member")
                }
                RelationshipStatus.MEMBER_CANCELLED -> {
                    relationshipStatusCache[it.profileId] = status
                    it.copy(contactInfo = null, contactMessage = "You Cancelled your invitation", enabled = canViewContact(it))
                }
                RelationshipStatus.PROFILE_CANCELLED -> it.copy(contactInfo = null, enabled = canViewContact(it))
                RelationshipStatus.MEMBER_DECLINED ->  {
                    relationshipStatusCache[it.profileId] = status
                    it.copy(contactInfo = null, contactMessage = "You Declined this invitation", enabled = canViewContact(it))
                }
                // Declined and hidden profiles are forced disabled, and hidden also clears
                // visibilitySettings.
                RelationshipStatus.PROFILE_DECLINED -> it.copy(contactInfo = null, enabled = false)
                RelationshipStatus.PROFILE_HIDDEN -> it.copy(contactInfo = null, visibilitySettings = listOf(), enabled = false)

                else -> it.copy(enabled = false)
            }
        }
    }

    /**
     * The message is sent first, and then profileId and metaKey are set on the shared
     * RelationshipModel before autoConnect runs, replacing any previous profile's values.
     */
    override fun updateRelationship(profileId: String, se: String, message: String, metaKey: MetaKey, relationshipStatus: RelationshipStatus) {
        viewContactRepo.sendMessage(profileId, se, message, metaKey)
        relationshipModel.profileId = profileId
        relationshipModel.metaKey = metaKey
        relationshipModel.autoConnect(relationshipStatus = relationshipStatus)
    }

}
