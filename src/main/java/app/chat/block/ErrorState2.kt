/*
 * A data-free ProfileDetailState singleton, matched by its single shared instance.
 */
package app.chat.block

object ErrorState2 : ProfileDetailState()
