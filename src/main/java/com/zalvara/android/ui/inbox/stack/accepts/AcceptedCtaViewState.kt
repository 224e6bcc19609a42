package com.zalvara.android.ui.inbox.stack.accepts

/**
 * What a tap on an accepted profile's CTA leads to, as [CTAStateMachine] decides it.
 */
abstract class AcceptedCtaViewState
