package relationship

import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.model.relationship.ACTIONS
import com.zalvara.android.model.relationship.ActionResponse
import com.zalvara.android.model.relationship.MetaKey
import com.zalvara.android.model.relationship.RelationshipStatus

/**
 * Sends relationship actions (connect, accept, decline...) for a profile to the server and keeps
 * the profile's stored relationship status.
 */
interface RelationshipRepository {

    /** How an action is sent: with an optional message (e.g. a premium member's connect note). */
    data class ActionOptions(
        val message: String? = null,
        val skipTracking: Boolean = false
    )

    /** Stores [status] as the relationship with [profileId] (before the server answers). */
    fun updateStatus(profileId: String, status: RelationshipStatus)

    /** Sends [action] on [profileId]; [callback] gets the loading and final results. */
    fun sendAction(
        action: ACTIONS,
        profileId: String,
        metaKey: MetaKey,
        callback: (Resource<ActionResponse>) -> Unit,
        options: ActionOptions = ActionOptions()
    )

    /** A profile's id and its stored relationship status. */
    class RelationshipData(private val id: String, private val status: RelationshipStatus) {
        fun getProfileId(): String = id
        fun getRelationshipStatus(): RelationshipStatus = status
    }

    /** The stored relationship of each of [profileIds] that is stored. Blocking: call it off the main thread. */
    fun getRelationshipData(profileIds: List<String>): List<RelationshipData>

    /** [updateStatus] under the name the bulk connects use. */
    fun updateRelationshipStatus(profileId: String, status: RelationshipStatus) = updateStatus(profileId, status)
}
