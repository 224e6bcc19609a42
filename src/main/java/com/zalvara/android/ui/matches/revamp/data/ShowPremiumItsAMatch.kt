package com.zalvara.android.ui.matches.revamp.data

import com.zalvara.android.data.network.models.MiniProfileData
import com.zalvara.android.model.relationship.MetaKey

/**
 * Request to show the premium "It's a match" celebration for the accepted profile [input], with
 * [metaData] for tracking.
 */
data class ShowPremiumItsAMatch(val input: MiniProfileData, val metaData: MetaKey?)
