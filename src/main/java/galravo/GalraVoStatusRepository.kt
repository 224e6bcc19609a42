package galravo

import javax.inject.Inject
import javax.inject.Singleton
import com.zalvara.android.data.preference.IPreferenceHelper
import com.zalvara.android.feature.phone_verify_gamification.usecase.GalraVoStatus
import config.AppSettings
import config.ConfigKeys
import config.Enabled
import config.MalePaConfigKeys
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * This class is a repository for Male Pa feature. The data access to [GalraVoStatus] data is controlled by this class
 * only.
 */
@Singleton
class GalraVoStatusRepository @Inject constructor(
    private val allowGalraVo: AppSettings,
    private val preferenceHelper: IPreferenceHelper
) : GalraVoStatusSource {

    //Stores internal flow of the status.
    private var statusFlow = MutableStateFlow(GalraVoStatus.valueOf(preferenceHelper.galraVoStatus))

    /**
     * Method to get the status flow.
     */
    private fun getStatusFlow(): StateFlow<GalraVoStatus> = statusFlow

    /**
     * Method to compute latest status value based on configs.
     */
    private fun computeStatus(): GalraVoStatus {
        // COMPLETE is kept once stored. Only logout or an UpdateStatus can replace it, and then
        // the next refresh recomputes from flags.
        val status =
            if (preferenceHelper.galraVoStatus != GalraVoStatus.COMPLETE.name) {
                // The counter flag is checked before Allowed. With both enabled the result is
                // CAN_SHOW_COUNTER.
                val syncCounter = allowGalraVo.getFlag(MalePaConfigKeys.Counter) == Enabled
                when {
                    syncCounter -> {
                        GalraVoStatus.CAN_SHOW_COUNTER
                    }
                    allowGalraVo.getFlag(ConfigKeys.Allowed) == Enabled -> {
                        GalraVoStatus.ALLOWED
                    }
                    else -> {
                        GalraVoStatus.NOT_ALLOWED
                    }
                }
            } else {
                GalraVoStatus.COMPLETE
            }

        return status
    }

    private fun saveStatus(status: GalraVoStatus) {
        // The preference is written before the flow because the flow's starting value is read back
        // from this stored name.
        preferenceHelper.galraVoStatus = status.name
        statusFlow.compareAndSet(statusFlow.value, status)
    }

    override fun request(requestDTO: GalraVoRequest): GalraVoStatus =
        when (requestDTO) {
            is RefreshStatus -> {
                val status = computeStatus()
                saveStatus(status)
                status
            }
            is GetStatus -> {
                // Returns the cached value without recomputing it from flags.
                statusFlow.value
            }
            is UpdateStatus -> {
                val status = requestDTO.newStatus
                saveStatus(status)
                status
            }
        }

    /**
     * Logout logic for the [GalraVoStatusRepository] class.
     */
    override fun logout() {
        // This also clears a stored COMPLETE, so the next RefreshStatus reads the flags again.
        saveStatus(GalraVoStatus.NOT_ALLOWED)
    }

    /**
     * This method will provide flow of [GalraVoStatus] objects. User can collect these objects to get notified
     * when the [GalraVoStatus] data gets updated.
     */
    override suspend fun observeStatus(): StateFlow<GalraVoStatus> {
        return getStatusFlow()
    }
}
