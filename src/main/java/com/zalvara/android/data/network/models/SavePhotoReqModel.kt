package com.zalvara.android.data.network.models

import com.google.gson.annotations.SerializedName

/** The saving of uploaded photos: their paths and where the upload was started. */
class SavePhotoReqModel {
    @SerializedName("data") var data: SavePhotoRawReqModel? = null
    @SerializedName("metadata") var metadata: Metadata? = null
}
