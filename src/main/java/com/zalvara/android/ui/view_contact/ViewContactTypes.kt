package com.zalvara.android.ui.view_contact

import com.zalvara.android.model.relationship.RelationshipStatus

/**
 * Reads back the values the view-contact dialog stores by name in its arguments.
 */
object ViewContactTypes {

    /** The [ViewContactType] stored under its name; an unknown name gives [ViewContactType.DEFAULT]. */
    @JvmStatic
    fun toViewContactType(name: String): ViewContactType =
        ViewContactType.values().firstOrNull { it.name == name } ?: ViewContactType.DEFAULT

    /**
     * The [RelationshipStatus] named by [status], ignoring case; a blank or unknown status means
     * [RelationshipStatus.NOT_CONTACTED].
     */
    @JvmStatic
    fun toRelationshipStatus(status: String): RelationshipStatus =
        RelationshipStatus.values().firstOrNull { it.name.equals(status, ignoreCase = true) }
            ?: RelationshipStatus.NOT_CONTACTED
}
