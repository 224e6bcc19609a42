/*
 * A ProfileDetailState variant that carries one contact status string.
 */
package app.chat.block

data class HandleAsPerContactStatusState(val contactStatus: String) : ProfileDetailState()
