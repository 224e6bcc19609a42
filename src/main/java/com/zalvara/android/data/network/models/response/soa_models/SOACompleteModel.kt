package com.zalvara.android.data.network.models.response.soa_models

import com.google.gson.JsonObject
import java.io.Serializable

/**
 * A full service list response: [data] holds one array of profiles per section (e.g. "connect"),
 * [paginator] says where the listing stands.
 */
data class SOACompleteModel(
    val data: JsonObject? = null,
    val paginator: Paginator = Paginator()
) : Serializable
