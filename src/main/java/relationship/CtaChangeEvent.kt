package relationship

import app.relationship.state.MemberConnectState

/**
 * A change of the relationship call-to-action state of a profile, sent to the screens that
 * resize their CTA area.
 */
typealias CtaChangeEvent = MemberConnectState
