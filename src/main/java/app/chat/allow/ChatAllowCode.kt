/*
 * Shared parent that lets callers read the code from any coded result.
 */
package app.chat.allow

sealed class ChatAllowCode(open val code: String) : ChatAllowResult()
