package com.zalvara.android.model.profile.menu

import com.zalvara.android.model.relationship.RelationshipModel
import com.zalvara.android.model.relationship.RelationshipStatus
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket
import foc.FocUseCase

/**
 * The menu of a profile in listings and on the profile page: a blocked profile can only be
 * unblocked; otherwise the member may shortlist, block and report it, remind or cancel a sent
 * interest, decline a received one, and hide a profile not yet contacted. A filtered-out profile
 * keeps its reminder only when filtered-out communication is on.
 */
class OptionMachineDefault(
    private val relationshipModel: RelationshipModel,
    private val experimentProfileCard: ExperimentBucket,
    private val whatsappCtaExperiment: ExperimentBucket,
    private val focUseCase: FocUseCase
) : ProfileOptionMachine() {

    override fun getOptions(relationshipStatus: RelationshipStatus): List<ProfileMenu> = when {
        relationshipStatus == RelationshipStatus.MEMBER_BLOCKED -> menuOf("unblock")
        isMemberContacted(relationshipStatus) -> {
            val canRemind = relationshipModel.canRemind() &&
                (relationshipStatus != RelationshipStatus.MEMBER_FILTERED_CONTACTED || focUseCase.isFocEnabled())
            if (canRemind) menuOf("remind", "cancel", "shortlist", "block", "report")
            else menuOf("cancel", "shortlist", "block", "report")
        }
        relationshipStatus == RelationshipStatus.PROFILE_CONTACTED ->
            menuOf("decline", "shortlist", "block", "report")
        relationshipStatus == RelationshipStatus.NOT_CONTACTED && !relationshipModel.ignored() ->
            menuOf("shortlist", "dont_show_again", "block", "report")
        else -> menuOf("shortlist", "block", "report")
    }
}
