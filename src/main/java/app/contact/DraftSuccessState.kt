/*
 * Holds the same message, profile id, se and relationship status that updateRelationship takes,
 * but no meta key. Every field is read back unchanged through its getter.
 */
package app.contact

import com.zalvara.android.model.relationship.RelationshipStatus

data class DraftSuccessState(
        private val message: String,
        private val profileId: String,
        private val se: String,
        private val relationshipStatus: RelationshipStatus
) : ContactViewState() {

    fun getMessage(): String {
        return message
    }

    fun getProfileId(): String {
        return profileId
    }

    fun getSe(): String {
        return se
    }

    fun getRelationshipStatus(): RelationshipStatus {
        return relationshipStatus
    }

}
