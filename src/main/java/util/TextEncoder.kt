package util

/** A day or month as two digits, as dates are sent (yyyyMMdd). */
object TextEncoder {
    fun encode(value: String): String = value.trim().padStart(2, '0')
}
