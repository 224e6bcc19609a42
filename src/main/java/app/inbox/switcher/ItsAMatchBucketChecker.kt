package app.inbox.switcher

import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket

class ItsAMatchBucketChecker(private val experimentBucket: ExperimentBucket) {
    /**
     * True only when the injected bucket is B. Every other bucket gives false.
     */
    fun isBucketB() = ExperimentBucket.B == experimentBucket
}
