/*
 * View state for a failed request, built from an optional header and message.
 */
package moreMatches

class ErrorState2(header: String?, message: String?) : ViewState2()
