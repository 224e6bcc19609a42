package com.zalvara.android.model.relationship

/**
 * The member asked to unblock the profile; the view routes it to the profile-menu action.
 */
object Unblock : RelationshipEvents()
