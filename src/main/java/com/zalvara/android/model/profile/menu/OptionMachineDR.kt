package com.zalvara.android.model.profile.menu

import com.zalvara.android.model.relationship.RelationshipModel
import com.zalvara.android.model.relationship.RelationshipStatus

/**
 * The menu of a daily recommendation: a blocked profile can only be unblocked; a profile not yet
 * contacted can also be hidden; any other can be blocked or reported.
 */
class OptionMachineDR(private val relationshipModel: RelationshipModel) : ProfileOptionMachine() {

    override fun getOptions(relationshipStatus: RelationshipStatus): List<ProfileMenu> = when {
        relationshipStatus == RelationshipStatus.MEMBER_BLOCKED -> menuOf("unblock")
        relationshipStatus == RelationshipStatus.NOT_CONTACTED && !relationshipModel.ignored() ->
            menuOf("dont_show_again", "block", "report")
        else -> menuOf("block", "report")
    }
}
