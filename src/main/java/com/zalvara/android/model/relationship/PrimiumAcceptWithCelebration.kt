package com.zalvara.android.model.relationship

import com.zalvara.android.data.network.models.MiniProfileData

/**
 * A premium member accepts with the "It's a match" celebration on: the view shows the celebration
 * for [input] (the accepted profile), with [metaData] for tracking, and the accept is confirmed
 * through [callback].
 */
data class PrimiumAcceptWithCelebration(
    val input: MiniProfileData,
    val metaData: MetaKey?,
    val callback: PremiumAccept.Callback
) : RelationshipEvents()
