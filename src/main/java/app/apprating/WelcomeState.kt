/*
 * A singleton state posted for the welcome screen.
 */
package app.apprating

object WelcomeState : AppRatingUiState()
