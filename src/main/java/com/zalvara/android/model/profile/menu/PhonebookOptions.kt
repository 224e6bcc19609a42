package com.zalvara.android.model.profile.menu

import com.zalvara.android.model.relationship.RelationshipStatus

/**
 * The menu of a phonebook contact: a blocked contact can only be unblocked, any other can be
 * blocked or reported.
 */
class PhonebookOptions : ProfileOptionMachine() {

    override fun getOptions(relationshipStatus: RelationshipStatus): List<ProfileMenu> =
        if (relationshipStatus == RelationshipStatus.MEMBER_BLOCKED) menuOf("unblock")
        else menuOf("block", "report")
}
