/*
 * Applies automatic connects locally to profiles stored as bulk interest. It loads those profiles
 * and fetches their relationship data. For each member whose current status the auto-connect
 * machine accepts, it gets an action from that machine, gets the resulting state from the state
 * machine, and writes that state back through the relationship repository.
 */
package app.ui.transition

import app.chat.block.ProfileViewModelContract
import com.zalvara.android.model.relationship.RelationshipAutoConnectMachine
import com.zalvara.android.model.relationship.RelationshipStateMachine
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants
import relationship.RelationshipRepository

class LocalBulkConnectsUsecase(autoConnectMachine: RelationshipAutoConnectMachine, relationshipStateMachine: RelationshipStateMachine,
                               profileRepo: ProfileViewModelContract,
                               relationshipRepo: RelationshipRepository) {

    private val autoConnectMachine = autoConnectMachine
    private val stateMachine = relationshipStateMachine
    private val profileRepo = profileRepo
    private val relationshipRepo = relationshipRepo

    suspend fun applyConnects() {
        val htmlProfileMeta = profileRepo.getProfilesOfType(ProfileTypeConstants.bulk_interest)
        val listOfMembers = relationshipRepo.getRelationshipData(htmlProfileMeta)
        // Members are handled one after another. Those the machine rejects keep their status, and
        // an empty list writes nothing.
        listOfMembers.forEach { it->
            if (autoConnectMachine.canConnect(it.getRelationshipStatus())) {
                val nextAction = autoConnectMachine.getAction(it.getRelationshipStatus())
                // apply local connect [or interest]
                var nextState = stateMachine.queryForAction(nextAction, it.getRelationshipStatus())
                relationshipRepo.updateRelationshipStatus(it.getProfileId(), nextState)
            }
        }
    }
}
