package app.chat.block

/**
 * The profile repository as the more-matches carousel uses it: paginated ids per listing type,
 * profile badges and filter updates. It is the profile view model contract under the name the
 * carousel's view model knows it by.
 */
typealias MoreMatchesProvider = ProfileViewModelContract
