/*
 * Inline value class wrapping an Int error code, kept unboxed where Kotlin allows.
 */
package app.zalvetia

@JvmInline
value class ZalveTiaErrorCode(val code: Int)
