/*
 * Dagger module that provides the EvriNorType by asking the shared PitchTypeState, passing the
 * experiment bucket bound under the name "whatsappCta".
 */
package evrinor

import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket
import com.zalvara.android.ui.relationship.views.EvriNorType
import dagger.Module
import dagger.Provides
import javax.inject.Named

@Module
class EvriNorResolver{
    @Provides
    fun resolvePitchType(@Named("whatsappCta") whatsappCtaExperiment: ExperimentBucket, pitchTypeState: PitchTypeState):EvriNorType{
        return pitchTypeState.getPitchType(whatsappCtaExperiment)
    }
}
