/*
 * The screen states the rating presenter posts to its observers.
 */
package app.apprating

sealed class AppRatingUiState
