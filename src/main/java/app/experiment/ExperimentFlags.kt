package app.experiment

import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket

/**
 * Every check is true only for bucket B; any other bucket counts as disabled.
 */
class ExperimentFlags(
    val experimentNudgeBucket: ExperimentBucket,
    private val newMyMatchesAPI: ExperimentBucket,
    private val profileCardExperiment: ExperimentBucket,
    val hqProfileExperiment: ExperimentBucket
) {
    fun isHqProfileExperimentEnabled() = ExperimentBucket.B == hqProfileExperiment

    fun isProfileCardExperimentEnabled() = ExperimentBucket.B == profileCardExperiment

    /**
     * Needs both the my-matches and nudge experiments to be in bucket B.
     */
    fun isNudgeAndMyMatchesEnabled() = ExperimentBucket.B == newMyMatchesAPI && ExperimentBucket.B == experimentNudgeBucket

    fun isMyMatchesApiEnabled() = ExperimentBucket.B == newMyMatchesAPI

}
