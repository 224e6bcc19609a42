package com.zalvara.android.data.network.models

import com.zalvara.android.ui.profile.detail.data.Profile

/** A profile found by its profile ID (the search-by-ID answer). */
data class ProfileDetailModel(val profile: Profile? = null)
