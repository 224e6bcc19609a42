package app.ui.profile

import matcheslogic.MatchesLogic

/**
 * The cached listing logic as the profile pager and the matches list share it: the pager pages
 * through the same cached ids the list shows, through the [MatchesLogic] members.
 */
interface CacheSupport : MatchesLogic
