/*
 * Event the profile-list view model posts while its first list is loading.
 */
package app.cache.profilelist

internal object EmptyMessageEvent : ViewEvent()
