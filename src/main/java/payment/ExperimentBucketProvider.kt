/*
 * Lets callers get the current ExperimentBucket without knowing which class decides it.
 */
package payment

import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket

interface ExperimentBucketProvider {
    fun getExperimentBucket(): ExperimentBucket
}
