/*
 * A single shared state object that carries no data of its own.
 */
package app.numberverification.state

object IdleState : BaseViewState()
