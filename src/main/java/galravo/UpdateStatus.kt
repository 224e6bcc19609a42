package galravo

import com.zalvara.android.feature.phone_verify_gamification.usecase.GalraVoStatus

/**
 * This class will update the value of [GalraVoStatus] to the value provided in [newStatus] member.
 */
data class UpdateStatus(val newStatus: GalraVoStatus) : GalraVoRequest()
