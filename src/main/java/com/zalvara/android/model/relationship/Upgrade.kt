package com.zalvara.android.model.relationship

/**
 * Send the member to the membership plans, coming from the profile [profileId].
 */
data class Upgrade(val profileId: String) : RelationshipEvents()
