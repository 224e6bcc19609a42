package com.zalvara.android.model.relationship

/**
 * The action needs a premium membership; the view shows the premium pitch for [premiumIntent].
 */
data class ProposePremium(val premiumIntent: PremiumIntent) : RelationshipEvents()
