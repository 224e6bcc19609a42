package com.zalvara.android.data.network.models

import items.ListItem
import java.io.Serializable

/**
 * The upgrade-to-premium banner row of a list: its [title] is the clickable part that opens the
 * payment page, [subtitle] follows it.
 */
data class UpgradeBannerData(
    val title: String = "Upgrade to Premium",
    val subtitle: String = "to contact members directly and chat with them"
) : ListItem, Serializable
