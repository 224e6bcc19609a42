package viewstate

import app.relationship.state.MemberHiddenState

/**
 * The state the draft scene (BasicViewFactory) renders: the member's own profile is hidden, and the
 * scene offers to unhide it.
 */
typealias DraftState = MemberHiddenState
