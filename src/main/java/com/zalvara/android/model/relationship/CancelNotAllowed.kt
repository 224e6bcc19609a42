package com.zalvara.android.model.relationship

/**
 * The sent request cannot be cancelled right now (it was sent today); the view explains why.
 */
object CancelNotAllowed : RelationshipEvents()
