/*
 * Chat-permission result for a code the rules permit, keeping the code.
 */
package app.chat.allow

data class Allowed(override val code: String) : ChatAllowCode(code)
