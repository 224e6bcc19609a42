package com.zalvara.android.model.relationship

/**
 * Open the chat with [profileId].
 */
data class WriteMessage(val profileId: String) : RelationshipEvents()
