/*
 * Reports whether the injected inbox listing experiment bucket is B.
 */
package app.inbox.switcher

import javax.inject.Inject
import javax.inject.Named
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket

class ItsAMatchBucketChecker @Inject constructor(@Named("inboxListingBehaviour") private val experimentBucket: ExperimentBucket) {
    /**
     * Any other bucket value gives false.
     */
    fun isBucketB() = ExperimentBucket.B == experimentBucket
}
