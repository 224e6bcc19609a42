package com.zalvara.android.data.network.models.response.soa_models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The paging block of a service list response: the [key] of the listing session, the current
 * [page], how many pages there are ([pageLimit]), the total count and the page size.
 */
data class Paginator(
    @SerializedName("key") var key: String = "",
    @SerializedName("page") var page: Int = 0,
    @SerializedName("page_limit") var pageLimit: Int = 0,
    @SerializedName("total_count") var totalCount: Int = 0,
    @SerializedName("limit_per_page") var limitPerPage: Int = 0
) : Serializable {

    /** The total under its response name. */
    val total_count: Int get() = totalCount

    /** The page size under its response name. */
    val limit_per_page: Int get() = limitPerPage
}
