/*
 * Sealed root of the states passed to postViewState, such as ProfileLoaded and ProfileUpdate.
 */
package app.chat.listener

sealed class ProfileCardUiState
