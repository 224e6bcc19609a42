package com.zalvara.android.ui.profile.itsamatch

/**
 * The variant of an A/B experiment the member is in. O means the experiment is not set.
 */
enum class ExperimentBucket {
    A,
    B,
    O
}
