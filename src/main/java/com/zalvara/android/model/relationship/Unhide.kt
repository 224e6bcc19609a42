package com.zalvara.android.model.relationship

/**
 * The member's own profile is hidden; the view opens the hide/delete screen. [hidden_status] is the
 * hidden status (for how long the profile is hidden) shown there.
 */
data class Unhide(val hidden_status: String) : RelationshipEvents()
