package galravo

import com.zalvara.android.feature.phone_verify_gamification.usecase.GalraVoStatus
import kotlinx.coroutines.flow.StateFlow
import session.Resettable

/**
 * Public interface to provide abstraction layer between the [GalraVoStatusRepository] and its users.
 */
interface GalraVoStatusSource : Resettable {

    /**
     * This methods provides a latest value of the current [GalraVoStatus] hold by the [GalraVoStatusRepository]
     * class. User can construct different types of [GalraVoRequest] subclasses to indicate the type of request
     * to be gotten.
     */
    fun request(requestDTO: GalraVoRequest): GalraVoStatus

    /**
     * This method will provide flow of [GalraVoStatus] objects. User can collect these objects to get notified
     * when the [GalraVoStatus] data gets updated.
     */
    suspend fun observeStatus(): StateFlow<GalraVoStatus>
}
