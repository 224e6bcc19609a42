package com.zalvara.android.model.relationship

/**
 * The relationship call-to-action events sent to tracking, by their tracked names.
 */
enum class RelationshipCtaEvents {
    view_contact
}
