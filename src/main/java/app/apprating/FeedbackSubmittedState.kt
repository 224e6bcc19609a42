/*
 * A singleton state posted after feedback is submitted.
 */
package app.apprating

object FeedbackSubmittedState : AppRatingUiState()
