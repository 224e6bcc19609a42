package app.inbox

import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket

class InboxDesignCase (private val inboxDesignExperimentBucket: ExperimentBucket) {
    /**
     * True only for bucket B; every other bucket gets the default design.
     */
    fun isVariantB () =  ExperimentBucket.B == inboxDesignExperimentBucket
}
