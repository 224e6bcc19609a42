package actionmessages

import app.actions.InboxTrackingUseCase

/**
 * The messages shown after a profile action (connect, shortlist, block...). It is the same use case
 * that the profile pager and the inbox ask for these messages ([InboxTrackingUseCase.getMessage]),
 * seen here under the name the matches list knows it by.
 */
typealias ProfileActionMessages = InboxTrackingUseCase
