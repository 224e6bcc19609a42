package com.zalvara.android.data.network.soa_api.request

import com.google.gson.annotations.SerializedName

/**
 * What a member asks another member for through a request.
 */
enum class RequestType {
    @SerializedName("photo") PHOTO,
    @SerializedName("contact") CONTACT,
    @SerializedName("connect") CONNECT
}
