package com.zalvara.android.model.relationship

import javax.inject.Inject

/**
 * The relationship status a profile moves to when the member sends an action, so the screen can
 * show it before the server answers. An action that does not apply to the current status leaves it
 * unchanged.
 */
class RelationshipStateMachine @Inject constructor() {

    fun queryForAction(action: ACTIONS, status: RelationshipStatus): RelationshipStatus = when (action) {
        ACTIONS.CONNECT -> when (status) {
            RelationshipStatus.NOT_CONTACTED,
            RelationshipStatus.MEMBER_FILTERED,
            RelationshipStatus.PROFILE_FILTERED,
            RelationshipStatus.MEMBER_CANCELLED,
            RelationshipStatus.PROFILE_CANCELLED -> RelationshipStatus.MEMBER_CONTACTED_TODAY
            // connecting back to a member who sent a request accepts it
            RelationshipStatus.PROFILE_CONTACTED,
            RelationshipStatus.PROFILE_FILTERED_CONTACTED -> RelationshipStatus.MEMBER_ACCEPTED
            else -> status
        }
        ACTIONS.ACCEPT -> when (status) {
            RelationshipStatus.PROFILE_CONTACTED,
            RelationshipStatus.PROFILE_FILTERED_CONTACTED,
            RelationshipStatus.MEMBER_DECLINED -> RelationshipStatus.MEMBER_ACCEPTED
            else -> status
        }
        ACTIONS.DECLINE -> when (status) {
            RelationshipStatus.PROFILE_CONTACTED,
            RelationshipStatus.PROFILE_FILTERED_CONTACTED,
            RelationshipStatus.MEMBER_ACCEPTED -> RelationshipStatus.MEMBER_DECLINED
            else -> status
        }
        ACTIONS.REMIND -> when (status) {
            RelationshipStatus.MEMBER_CONTACTED -> RelationshipStatus.MEMBER_REMINDER_SENT
            else -> status
        }
        ACTIONS.DELETE -> when (status) {
            RelationshipStatus.MEMBER_CONTACTED,
            RelationshipStatus.MEMBER_CONTACTED_TODAY,
            RelationshipStatus.MEMBER_REMINDER_SENT,
            RelationshipStatus.MEMBER_FILTERED_CONTACTED -> RelationshipStatus.MEMBER_CANCELLED
            else -> status
        }
        else -> status
    }
}
