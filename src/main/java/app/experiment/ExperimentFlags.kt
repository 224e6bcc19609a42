/*
 * Turns four injected experiment buckets into boolean checks, where a check is true only when its
 * bucket equals ExperimentBucket.B. The nudge and hq-profile buckets stay public so callers can
 * also read the raw value.
 */
package app.experiment

import javax.inject.Inject
import javax.inject.Named
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket

class ExperimentFlags @Inject constructor(
    @Named("experimentNudge") val experimentNudgeBucket: ExperimentBucket,
    @Named("newMyMatchesApi") private val newMyMatchesAPI: ExperimentBucket,
    @Named("profileCard") private val profileCardExperiment: ExperimentBucket,
    @Named("showHqProfile") val hqProfileExperiment: ExperimentBucket
) {
    fun isHqProfileExperimentEnabled() = ExperimentBucket.B == hqProfileExperiment

    fun isProfileCardExperimentEnabled() = ExperimentBucket.B == profileCardExperiment

    /**
     * Both buckets must be B, so a newMyMatchesApi of B with an experimentNudge of A gives false.
     */
    fun isNudgeAndMyMatchesEnabled() = ExperimentBucket.B == newMyMatchesAPI && ExperimentBucket.B == experimentNudgeBucket

    fun isMyMatchesApiEnabled() = ExperimentBucket.B == newMyMatchesAPI

}
