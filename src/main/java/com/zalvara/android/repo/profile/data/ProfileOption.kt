package com.zalvara.android.repo.profile.data

import com.zalvara.android.model.relationship.MetaKey

/** A profile-menu request: its [data] and the tracking [metadata] of where it was made. */
data class ProfileOption(
    val data: ProfileOptionData,
    val metadata: MetaKey.MetaData?
)
