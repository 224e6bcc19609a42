/*
 * Shared error codes: 1 when the viewer is ineligible, 2 when the viewed member is VIP.
 */
package app.zalvetia

private val firstCode = ZalveTiaErrorCode(1)
private val secondCode = ZalveTiaErrorCode(2)

fun getSecondCode() = secondCode
fun getFirstCode() = firstCode
