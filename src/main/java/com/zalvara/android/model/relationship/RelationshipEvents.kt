package com.zalvara.android.model.relationship

/**
 * One-off events the relationship model sends to its view: dialogs to show, screens to open and
 * confirmations to ask for. Sealed, so a view's `when` over the events is exhaustive.
 */
sealed class RelationshipEvents
