package com.zalvara.android.data.network.models

import com.google.gson.annotations.SerializedName

/**
 * The answer to the review's "delete my other profiles" request: whether it went through, and the
 * member's next stop page or, once the review lets the member in, the autologin token.
 */
data class ROGMultplDeleteOtrModel(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("data") val rogDltOtrData: RogOverviewData
)
