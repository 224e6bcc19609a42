package com.zalvara.android.feature.premium_bottom_nav.data.network.model

import java.io.Serializable

/** A plan benefit as the premium tab's answer lists it; [applicable] says whether the member's plan has it. */
data class Benefit(
    val title: String = "",
    val subtitle: String = "",
    val image: String = "",
    val applicable: Boolean = true
) : Serializable
