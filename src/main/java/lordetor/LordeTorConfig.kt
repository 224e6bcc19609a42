/*
 * Holds the locally stored state of the photo prompt: when the server was last asked, its last
 * answer, whether the flow was completed, and the time until which it is postponed. The state is
 * converted to and from JSON with Gson.
 */
package lordetor

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

data class LordeTorConfig(
    @SerializedName("lastEventDate")
    val lastEventDate: Long = 0,
    @SerializedName("shouldShow")
    val shouldShow: Boolean = false,
    @SerializedName("isCompleted")
    val completed: Boolean = false,
    @SerializedName("postponeDate")
    val postponeDate: Long = 0
) {
    override fun toString(): String {
        return Gson().toJson(this)
    }

    companion object ConfigParser {
        /**
         * Malformed JSON yields null, not an exception; the stack trace is printed and the caller
         * must handle null.
         */
        fun fromJson(json: String): LordeTorConfig? {
            var config: LordeTorConfig? = null
            try {
                config = Gson().fromJson(json, LordeTorConfig::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return config
        }
    }
}
