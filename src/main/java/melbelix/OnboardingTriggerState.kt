/*
 * Holds the onboarding trigger type for the whole app as a singleton, set by parsing a trigger
 * name against the `OnboardingRepo.TriggerType` enum names.
 */
package melbelix

import javax.inject.Inject
import javax.inject.Singleton
import com.zalvara.android.ui.on_boarding.OnboardingRepo

@Singleton
class OnboardingTriggerState @Inject constructor() {
    var triggerType: OnboardingRepo.TriggerType? = null
        private set

    /**
     * A null or empty name leaves the current value unchanged, while a name that matches no enum
     * constant sets it to null.
     */
    fun parseTriggerType(triggerName: String?) {
        triggerName?.takeIf { it.isNotEmpty() }?.let { name ->
            triggerType = try {
                OnboardingRepo.TriggerType.valueOf(name)
            } catch (e: Exception) {
                null
            }
        }
    }
}
