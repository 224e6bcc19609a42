package com.zalvara.android.ui.inbox.stack.accepts

/**
 * A CTA the member tapped on an accepted profile, given to [CTAStateMachine].
 */
abstract class AcceptedCtaAction
