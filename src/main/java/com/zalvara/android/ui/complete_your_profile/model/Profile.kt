/*
 * Holds the education and profession values of a profile, either of which may be null.
 */
package com.zalvara.android.ui.complete_your_profile.model

import com.zalvara.android.data.network.models.Education
import com.zalvara.android.data.network.models.profile.Profession

data class Profile (
    var education: Education?,
    var profession: Profession?
)
