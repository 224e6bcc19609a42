/*
 * Turns the eligibility Resource from the use case into a LordeTorTriggerState for the UI. On each
 * emission, LOADING gives Loading, and SUCCESS gives ShowDialog only when the local checks in
 * shouldShowDialog pass. Any other status gives NoAction. The local checks read preferences at
 * mapping time, not the boolean carried in the Resource.
 */
package lordetor

import javax.inject.Inject
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import com.melvozo.helpers.arch.Status
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.ui.contextual_photo.LordeTorTriggerState

class LordeTorTriggerMapper @Inject constructor(
    private val usecase: LordeTorUseCase
) {

    fun getTriggerState(): LiveData<LordeTorTriggerState> =
        Transformations.map(usecase.checkEligibility()) { resource ->
            mapState(resource)
        }

    // local data
    fun isCompleted(): Boolean {
        return usecase.isCompleted()
    }

    // local data
    fun isPhotoStatusActionable(): Boolean {
        return usecase.isPhotoStatusActionable()
    }

    // local data
    fun shouldShowDialog(): Boolean {
        // The checks run in order, and the first that holds suppresses the dialog: an actionable
        // photo status, a completed flow, an active postponement. Only after all three fail does
        // shouldShowFreeLayer decide.
        if (usecase.isPhotoStatusActionable())
            return false

        if (usecase.isCompleted())
            return false

        if (usecase.isPostponed())
            return false

        return usecase.shouldShowFreeLayer()
    }

    private fun mapState(resource: Resource<*>): LordeTorTriggerState {
        return when (resource.status) {
            // The Resource's data is not read here; the decision re-reads the config, which
            // refreshFromServer updates before it posts.
            Status.SUCCESS -> {
                if (shouldShowDialog()) {
                    LordeTorTriggerState.ShowDialog
                } else {
                    LordeTorTriggerState.NoAction
                }
            }
            Status.LOADING -> LordeTorTriggerState.Loading
            else -> LordeTorTriggerState.NoAction // fail silent
        }
    }
}
