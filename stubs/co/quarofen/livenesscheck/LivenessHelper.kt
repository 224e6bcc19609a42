/*
 * Stand-in for the liveness SDK (co.quarofen.livenesscheck), which can't be had here. The real SDK
 * runs a camera selfie check and returns its result to the activity (request 666) as a
 * LivenessResponse under "liveness_result"; this one only starts that request with an intent of
 * its own action, which nothing answers, so the caller (or a test) delivers the result.
 */
package co.quarofen.livenesscheck

import android.app.Activity
import android.content.Intent
import android.os.Parcel
import android.os.Parcelable

class LivenessHelper private constructor(private val activity: Activity, val authKey: String) {

    /** Starts the check; its result comes back to the activity as request [REQUEST_CODE]. */
    fun start() {
        activity.startActivityForResult(Intent(ACTION).setPackage(activity.packageName), REQUEST_CODE)
    }

    companion object {
        const val REQUEST_CODE = 666
        const val ACTION = "co.quarofen.livenesscheck.CHECK"

        @JvmStatic
        fun with(activity: Activity, authKey: String) = LivenessHelper(activity, authKey)
    }
}

/** The liveness service's verdict on a selfie. */
data class LivenessApiResponse(
    val probability: Double? = null,
    val message: String? = null,
    val status: String? = null,
    val utcTimestamp: String? = null,
    val transactionId: String? = null,
    val userId: String? = null
)

/** A finished check: the selfie's file and the service's verdict. */
data class LivenessResponse(val selfieFilePath: String?, val livenessApiResponse: LivenessApiResponse?) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(selfieFilePath)
        dest.writeInt(if (livenessApiResponse == null) 0 else 1)
        livenessApiResponse?.run {
            dest.writeValue(probability); dest.writeString(message); dest.writeString(status)
            dest.writeString(utcTimestamp); dest.writeString(transactionId); dest.writeString(userId)
        }
    }

    companion object CREATOR : Parcelable.Creator<LivenessResponse> {
        override fun createFromParcel(source: Parcel): LivenessResponse {
            val path = source.readString()
            val api = if (source.readInt() == 0) null else LivenessApiResponse(
                source.readValue(Double::class.java.classLoader) as Double?, source.readString(), source.readString(),
                source.readString(), source.readString(), source.readString()
            )
            return LivenessResponse(path, api)
        }

        override fun newArray(size: Int): Array<LivenessResponse?> = arrayOfNulls(size)
    }
}
