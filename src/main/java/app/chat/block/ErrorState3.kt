/*
 * Data-free singleton ProfileDetailState; every reference shares one instance.
 */
package app.chat.block

object ErrorState3 : ProfileDetailState()
