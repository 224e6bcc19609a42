/*
 * Single shared view state that is posted while profiles are loading.
 */
package moreMatches

object LoadingState2 : ViewState2()
