package com.zalvara.android.model.relationship

/**
 * The member has to verify the phone number before going on; the view opens number verification.
 */
object VerifyPhone : RelationshipEvents()
