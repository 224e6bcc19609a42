/*
 * Closed root of the view model's screen states, which loading, success and error extend.
 */
package moreMatches

sealed class ViewState2
