/*
 * Gson-mapped response holding one nullable flag, show_hq_profile, defaulting to false.
 */
package com.zalvara.android.feature.hq_profile.data.repository.network.model

import com.google.gson.annotations.SerializedName

data class HqProfileModel(

    @SerializedName("show_hq_profile")
    val show_hq_profile: Boolean? = false

)
