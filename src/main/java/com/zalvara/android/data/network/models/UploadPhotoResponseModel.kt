package com.zalvara.android.data.network.models

import com.google.gson.annotations.SerializedName

/** The answer to a photo file's upload: one entry per uploaded file. */
class UploadPhotoResponseModel {
    @SerializedName("data") private var data: List<UploadPhotoRawResponseModel>? = null

    fun getData(): List<UploadPhotoRawResponseModel> = data.orEmpty()
}
