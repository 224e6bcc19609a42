/*
 * A data-free ProfileDetailState singleton, matched by its single shared instance.
 */
package app.chat.block

object LoadingState2 : ProfileDetailState()
