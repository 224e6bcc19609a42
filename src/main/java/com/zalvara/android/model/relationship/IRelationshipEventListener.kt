package com.zalvara.android.model.relationship

/**
 * Receives the events of the relationship model.
 */
interface IRelationshipEventListener {
    fun onEvent(relationshipEvent: RelationshipEvents)
}
