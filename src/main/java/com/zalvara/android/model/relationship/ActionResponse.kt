package com.zalvara.android.model.relationship

/**
 * The result of a relationship action on a profile: which profile, which action was done and the
 * profile's display name (for the confirmation message). [actions] is null when the server did not
 * say.
 */
data class ActionResponse(
    val profileId: String,
    val actions: ACTIONS?,
    val displayName: String? = null
)
