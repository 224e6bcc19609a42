package com.zalvara.android.ui.advanced_search.dataLayer.entities.preference_load

import com.google.gson.annotations.SerializedName

/**
 * One row of a preference lookup table (religions, castes, countries, incomes...): its [id], the
 * [ref_id] of its parent row (a caste's religion, a state's country), the [value] sent to the
 * server, the label shown, and whether the member has it selected.
 */
data class QueryResponseModel(
    @SerializedName("id") var id: String? = null,
    @SerializedName("ref_id") var ref_id: String? = null,
    @SerializedName("value") var value: String? = null,
    @SerializedName("display_value") var display_value: String? = null,
    var isSelected: Boolean = false
)
