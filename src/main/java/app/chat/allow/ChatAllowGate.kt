/*
 * Contract that turns a chat-permission request into a ChatAllowResult synchronously.
 */
package app.chat.allow

interface ChatAllowGate {
    fun check(requestDTO: AllowChatRequest): ChatAllowResult

}
