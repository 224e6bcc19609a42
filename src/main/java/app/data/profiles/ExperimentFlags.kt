/*
 * Maps each A/B experiment bucket passed to the constructor to an on/off flag. Three flags are on
 * for bucket B, while the quick-split flag is on only for bucket A.
 */
package app.data.profiles

import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket

class ExperimentFlags(private val onboardingSelectionBucket : ExperimentBucket, private val
regFlowPaymentPageBucket : ExperimentBucket,
                      private val bulkOnBoardingDesignChanges : ExperimentBucket,
                      private val quickSplitAb: ExperimentBucket) {
    fun isOnboardingSelectionEnabled(): Boolean {
        return ExperimentBucket.B == onboardingSelectionBucket
    }
    fun isBulkOnBoardingDesignEnabled(): Boolean {
        return ExperimentBucket.B == bulkOnBoardingDesignChanges
    }

    /**
     * Unlike the other checks, this one treats bucket A as enabled, so B or any other bucket
     * returns false.
     */
    fun isQuickSplitAbEnabled(): Boolean {
        return ExperimentBucket.A == quickSplitAb
    }

    fun isRegFlowPaymentPageEnabled():Boolean{
        return ExperimentBucket.B == regFlowPaymentPageBucket

    }

}
