/*
 * Stateless card state posted when the current profile is not restricted.
 */
package app.chat.listener

object NoBlockState : ProfileCardState()
