/*
 * Single shared view state that is posted once the paging response reports success.
 */
package moreMatches

object SuccessState2 : ViewState2()
