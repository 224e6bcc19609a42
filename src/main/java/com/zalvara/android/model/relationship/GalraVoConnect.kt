package com.zalvara.android.model.relationship

/**
 * A connect was sent while phone verification is pending; the view shows the verify-phone layer.
 * [initialConnect] is true for the first connect made from a profile page.
 */
data class GalraVoConnect(val initialConnect: Boolean) : RelationshipEvents()
