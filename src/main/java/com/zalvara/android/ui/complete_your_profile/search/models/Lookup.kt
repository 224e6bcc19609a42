package com.zalvara.android.ui.complete_your_profile.search.models

import com.google.gson.annotations.SerializedName

/** The data of an /api/lookup or /api/list answer: the rows of the fieldset asked for. */
data class Lookup(
    @SerializedName("colleges") val colleges: List<College>? = null,
    @SerializedName("employers") val employers: List<Employer>? = null,
    @SerializedName("industry_occupation") val occupations: Occupations? = null,
    @SerializedName("working_with") val workingWith: WorkingWith? = null
) {
    data class College(
        @SerializedName("full_name") val fullName: String = "",
        @SerializedName("alias") val alias: String? = null
    )

    data class Employer(@SerializedName("full_name") val fullName: String = "")

    /** The occupations by domain: each map holds a domain and its occupations. */
    data class Occupations(@SerializedName("domain") val domain: List<Map<String, List<Item>>>? = null)

    data class WorkingWith(@SerializedName("list") val list: List<Item>? = null)

    data class Item(@SerializedName("text") val text: String = "")
}
