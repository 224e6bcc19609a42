package com.zalvara.android.ui.relationship.views

/**
 * A view that renders a member's relationship CTAs inside the root a card hands it through
 * [onAttachView].
 */
interface RelationshipView : ICTAViewManager
