package com.zalvara.android.data.network.models

import com.google.gson.annotations.SerializedName

/** The uploaded photos' paths to save. */
class SavePhotoRawReqModel {
    @SerializedName("photos") var photos: List<String>? = null
}
