package evrinor

import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket
import com.zalvara.android.ui.relationship.views.EvriNorType

class EvriNorResolver{
    /**
     * The state caches its answer, so after the first call the bucket passed here has no effect.
     */
    fun resolvePitchType(whatsappCtaExperiment: ExperimentBucket, pitchTypeState: PitchTypeState):EvriNorType{
        return pitchTypeState.getPitchType(whatsappCtaExperiment)
    }
}
