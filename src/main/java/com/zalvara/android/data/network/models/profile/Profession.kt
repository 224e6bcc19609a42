package com.zalvara.android.data.network.models.profile

import com.google.gson.annotations.SerializedName

/** The profession part of a profile update: sector, occupation, industry and employer. */
data class Profession(
    @SerializedName("working_with") var workingWith: String? = null,
    @SerializedName("occupation") var occupation: String? = null,
    @SerializedName("industry") var industry: String? = null,
    @SerializedName("employer") var employer: String? = null
)
