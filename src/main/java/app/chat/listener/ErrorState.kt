/*
 * Card state carrying an error message and a nullable title.
 */
package app.chat.listener

data class ErrorState(val title: String?, val msg: String) : ProfileCardState()
