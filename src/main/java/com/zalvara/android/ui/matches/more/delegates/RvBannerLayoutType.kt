package com.zalvara.android.ui.matches.more.delegates

/**
 * How the recently-viewed (RV) gating banner lays out its profile icons.
 */
enum class RvBannerLayoutType {
    /** Icons in one horizontal row. */
    CAROUSEL,

    /** Icons stacked over each other, with the count beside them. */
    STACKED
}
