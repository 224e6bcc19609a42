/*
 * Picks a premium pitch type once and caches it in this singleton until logout clears it. Bucket B
 * gives new pitch 1 or 2, depending on a remote-config flag. Any other bucket gives the old pitch.
 */
package evrinor

import javax.inject.Inject
import javax.inject.Singleton
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket
import com.zalvara.android.ui.relationship.views.EvriNorType
import config.RemoteConfigFlags
import session.Resettable

@Singleton
class PitchTypeState @Inject constructor() : Resettable{
    private val tag = "PitchTypeState"

    private var pitchType: EvriNorType? = null
    fun getPitchType(experiment: ExperimentBucket): EvriNorType {
        // After the first call, the cached value is returned and the experiment argument is
        // ignored, even if a different bucket is passed.
        if(pitchType == null){
            "init " + experiment
            pitchType = if(experiment == ExperimentBucket.B){
                if(RemoteConfigFlags.instance.isFirstNewPitchEnabled()){
                    EvriNorType.PREMIUM_PITCH_NEW_1
                }else {
                    EvriNorType.PREMIUM_PITCH_NEW_2
                }
            }else{
                EvriNorType.PREMIUM_PITCH_OLD
            }
        }
        "return " + pitchType
        return pitchType!!
    }

    override fun logout() {
        // Clearing the cache makes the next getPitchType call choose again, using the bucket and
        // flag current at that time.
        pitchType = null
    }
}
