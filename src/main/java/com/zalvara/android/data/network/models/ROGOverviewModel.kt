package com.zalvara.android.data.network.models

import com.google.gson.annotations.SerializedName

/**
 * The review (ROG) overview of a member whose profile is checked: the stop page the member must
 * see next, or, once the review lets the member in, the autologin token to sign in with.
 */
data class ROGOverviewModel(@SerializedName("data") val rogOverviewData: RogOverviewData)

data class RogOverviewData(
    @SerializedName("stop_page") val stopPage: String? = null,
    @SerializedName("do_login") val doLogin: String? = null
)
