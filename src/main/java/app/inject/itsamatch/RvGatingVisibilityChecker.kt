package app.inject.itsamatch

import javax.inject.Inject
import javax.inject.Named
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket

class RvGatingVisibilityChecker @Inject constructor(@Named("rvGating") private val rvGatingExperiment: dagger.Lazy<ExperimentBucket>) {

    private val isExperimentB: Boolean
        get() = rvGatingExperiment.get() == ExperimentBucket.B

    // Without a specific profile type only the experiment bucket decides;
    // otherwise gating applies to recent visitors only.
    fun isRvGatingEnabled(
        profileType: ProfileTypeConstants? = null,
    ): Boolean =
        when {
            // def counts as no type. In bucket B, null, def and recent_visitors give true. Every
            // other type is false in any bucket.
            profileType == null || profileType == ProfileTypeConstants.def -> isExperimentB
            else -> profileType == ProfileTypeConstants.recent_visitors && isExperimentB
        }

}
