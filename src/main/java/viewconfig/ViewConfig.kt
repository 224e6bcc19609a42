/*
 * Data class of dock flags by name, converted to and from JSON with a new Gson instance per call.
 */
package viewconfig

import com.google.gson.Gson

data class ViewConfig(
    val dock : Map<String, Boolean> = mutableMapOf()
) {
    fun toJson(): String = Gson().toJson(this)

    companion object Parser {
        fun fromJson(json : String): ViewConfig? {
            return try {
                Gson().fromJson(json, ViewConfig::class.java)
            } catch (e: Exception) {
                // A parse failure prints the stack trace and returns null instead of throwing.
                e.printStackTrace()
                null
            }
        }
    }
}
