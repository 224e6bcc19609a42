/*
 * A feedback-form state; it is a class, so each post is a new instance.
 */
package app.apprating

class FeedbackFormState : AppRatingUiState()
