package com.zalvara.android.model.relationship

/**
 * Offer the VIP consultant call for the profile [profileId].
 */
data class CallConsultant(val profileId: String) : RelationshipEvents()
