/*
 * Chat-permission result for a denial code or a false "105" flag.
 */
package app.chat.allow

data class NotAllowed(override val code: String) : ChatAllowCode(code)
