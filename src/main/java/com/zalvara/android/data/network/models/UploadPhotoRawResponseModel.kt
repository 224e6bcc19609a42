package com.zalvara.android.data.network.models

import com.google.gson.annotations.SerializedName

/** One uploaded file of an upload's answer: where the backend stored it (its path). */
class UploadPhotoRawResponseModel {
    @SerializedName("file1") var file1: UploadedFile = UploadedFile()

    class UploadedFile {
        @SerializedName("path") var path: String = ""
    }
}
