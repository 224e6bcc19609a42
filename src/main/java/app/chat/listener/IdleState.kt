/*
 * Stateless singleton card state that carries no data of its own.
 */
package app.chat.listener

object IdleState : ProfileCardState()
