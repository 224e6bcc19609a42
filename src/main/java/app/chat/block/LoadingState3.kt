/*
 * Stateless ProfileDetailState object; all uses share this single instance.
 */
package app.chat.block

object LoadingState3 : ProfileDetailState()
