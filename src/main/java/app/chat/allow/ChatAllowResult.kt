/*
 * Sealed root of chat-permission outcomes, so a when over them is exhaustive.
 */
package app.chat.allow

sealed class ChatAllowResult
