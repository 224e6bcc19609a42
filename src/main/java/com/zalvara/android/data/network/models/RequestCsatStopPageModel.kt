package com.zalvara.android.data.network.models

/**
 * The survey the server asks the member to fill in on the stop page.
 */
data class RequestCsatStopPageModel(val data: Data) {
    data class Data(val survey_no: String? = null)
}
