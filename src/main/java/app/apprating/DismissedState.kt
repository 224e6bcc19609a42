/*
 * A singleton state posted after Rate Now is chosen.
 */
package app.apprating

object DismissedState : AppRatingUiState()
