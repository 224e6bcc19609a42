/*
 * Holds the request body, nesting the scores as data.face_similarity.liveness next to the check's
 * message, status and ids. VideoStatusResponseModel is the type of the answer's payload.
 */
package com.zalvara.android.data.network.selfie_verification

import com.google.gson.annotations.SerializedName

/** A selfie liveness check's result, as the selfie verification service takes it. */
data class VideoStatusRequestModel(
    @SerializedName("data") val data: LivenessData,
    @SerializedName("message") val message: String?,
    @SerializedName("status") val status: String?,
    @SerializedName("txnid") val txnid: String?,
    @SerializedName("uid") val uid: String?,
    @SerializedName("cmtdom") val cmtdom: String?
) {
    /**
     * quality and score are non-null, so they must be given; only probability may be null.
     */
    data class Liveness(
        @SerializedName("probability") val probability: Double?,
        @SerializedName("quality") val quality: Double,
        @SerializedName("score") val score: Double
    )

    /**
     * liveness is required, while both image fields may be null.
     */
    data class FaceSimilarity(
        @SerializedName("liveness") val liveness: Liveness,
        @SerializedName("reference_image") val referenceImage: String?,
        @SerializedName("tested_image") val tested_image: String?
    )

    /**
     * Wraps FaceSimilarity so that it is serialized under face_similarity inside data.
     */
    data class LivenessData(@SerializedName("face_similarity") val faceSimilarity: FaceSimilarity)
}

/** The selfie verification service's answer: the check's status. */
data class VideoStatusResponseModel(@SerializedName("status") val status: String? = null)
