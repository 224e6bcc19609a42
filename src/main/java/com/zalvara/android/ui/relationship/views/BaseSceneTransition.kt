package com.zalvara.android.ui.relationship.views

/**
 * Base of the one-off scenes a card swaps into its CTA area outside the relationship state flow
 * (such as [InvitationSentScene]); each subclass builds its scene and transition itself.
 */
abstract class BaseSceneTransition
