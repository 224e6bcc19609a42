package com.zalvara.android.model.relationship

/**
 * An action failed; the view shows [header] (may be missing) and [message].
 */
data class Error(val header: String?, val message: String) : RelationshipEvents()
