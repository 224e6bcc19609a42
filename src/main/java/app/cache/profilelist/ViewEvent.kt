/*
 * Sealed root type for the profile-list view model's one-off events.
 */
package app.cache.profilelist

sealed class ViewEvent
