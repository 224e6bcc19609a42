/*
 * Gson-mapped entry pairing a string id with a status flag that defaults false.
 */
package com.zalvara.android.feature.view_config.data.view_config.repository.network.model

import com.google.gson.annotations.SerializedName

data class DockNetworkModel(
    @SerializedName("id") val id: String,
    @SerializedName("status") val status: Boolean = false,
)
