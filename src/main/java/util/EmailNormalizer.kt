package util

/** An email as the backend keys it: trimmed, lower case. */
object EmailNormalizer {
    fun normalize(email: String?): String = email.orEmpty().trim().lowercase()
}
