package com.zalvara.android.model.relationship

/**
 * A free member tried to connect with [profileId], a recently joined profile that only premium
 * members can contact yet; the view shows the recently-joined premium pitch.
 */
data class ProposePremium2(val profileId: String) : RelationshipEvents()
