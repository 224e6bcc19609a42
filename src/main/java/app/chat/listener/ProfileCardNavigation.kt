/*
 * Sealed root of the events posted to the navigation LiveData.
 */
package app.chat.listener

sealed class ProfileCardNavigation
