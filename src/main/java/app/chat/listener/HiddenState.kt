/*
 * Stateless card state posted when the profile reports no tracked events.
 */
package app.chat.listener

object HiddenState : ProfileCardState()
