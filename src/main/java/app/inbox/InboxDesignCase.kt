/*
 * Reports whether the injected inbox design experiment bucket is B; the header adapter picks its
 * v2 header layout from this.
 */
package app.inbox

import javax.inject.Inject
import javax.inject.Named
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket

class InboxDesignCase @Inject constructor(@Named("inboxDesign") private val inboxDesignExperimentBucket: ExperimentBucket) {
    fun isVariantB () =  ExperimentBucket.B == inboxDesignExperimentBucket
}
