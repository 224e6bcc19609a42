package com.zalvara.android.ui.matches.revamp.data.premiumCarousal

import items.ListItem

/**
 * The last card of the premium carousel, loading or offering more profiles.
 */
object PremiumCarousalLoadMoreData : ListItem
