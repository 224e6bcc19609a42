package gamification

import javax.inject.Inject
import javax.inject.Named
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket

/**
 * Whether a profile's album opens as the gamified album (medium images) instead of the plain one:
 * on for members in bucket B of the album gamification experiment.
 */
class AlbumGamificationUseCase @Inject constructor(@Named("albumGamification") private val albumGamificationExperiment: ExperimentBucket) {

    fun isGamificationEnabled(): Boolean = albumGamificationExperiment == ExperimentBucket.B
}
