package com.zalvara.android.ui.profile.detail.data

import com.zalvara.android.data.preference.RvGatedBannerData

/**
 * Recently-viewed gating data of a list page: how many profiles the list has, how many are
 * blurred for a free member, and whether the count is shown on the banner. The same data the
 * preferences keep as the recent-visitors banner.
 */
typealias Gated = RvGatedBannerData
