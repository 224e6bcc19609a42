/*
 * Runs two review calls on the network executor and reports each through its own LiveData of
 * UiState. Each call sets Loading at once and later posts Success or Error from the background
 * thread. The two LiveData objects are separate, so a delete and an overview fetch do not
 * overwrite each other. If the same call is made twice, whichever finishes last sets the value.
 */
package rogprofile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.data.selfie.UiState
import app.data.selfie.VerificationRepository
import com.melvozo.helpers.arch.Status
import com.zalvara.android.data.network.models.ROGMultplDeleteOtrModel
import com.zalvara.android.data.network.models.ROGOverviewModel
import executors.AppExecutors
import javax.inject.Inject

/**
 * The review (ROG) profile screens: deleting the member's other profiles and reloading the review
 * overview, each result as a [UiState].
 */
class ROGProfileViewModel @Inject constructor(
    private val repository: VerificationRepository,
    private val executors: AppExecutors
) : ViewModel() {

    private val deleteResult = MutableLiveData<UiState<ROGMultplDeleteOtrModel>>()
    private val overviewResult = MutableLiveData<UiState<ROGOverviewModel>>()

    fun getDeleteResult(): LiveData<UiState<ROGMultplDeleteOtrModel>> = deleteResult

    fun getOverviewResult(): LiveData<UiState<ROGOverviewModel>> = overviewResult

    fun deleteOtherProfiles(params: Map<String, String>) {
        // setValue requires the main thread, so deleteOtherProfiles must be called from it.
        deleteResult.value = UiState.Loading()
        executors.networkIO().execute {
            // An exception becomes null and so Error(null). A SUCCESS with null data also becomes
            // Error, carrying the resource's message.
            val resource = runCatching { repository.loadMultiDeleteOtr(params) }.getOrNull()
            deleteResult.postValue(
                if (resource?.status == Status.SUCCESS && resource.data != null) UiState.Success(resource.data)
                else UiState.Error(resource?.message)
            )
        }
    }

    fun fetchOverview(params: Map<String, String>) {
        overviewResult.value = UiState.Loading()
        executors.networkIO().execute {
            // Only the body is checked. A non-2xx response has a null body, so it ends as
            // Error(null), the same as a thrown exception, and no message is kept.
            val body = runCatching { repository.loadRogOverview(params).execute().body() }.getOrNull()
            overviewResult.postValue(if (body != null) UiState.Success(body) else UiState.Error(null))
        }
    }
}
