/*
 * Two LiveData holders back the read-only uploadResult and rogOverviewResult. submitLiveness and
 * fetchRogOverview each set Loading with setValue, so they must be called on the main thread, then
 * run the request on the network executor and post one Success or Error. Saving a stage and
 * tracking it are separate calls, so a caller wanting both must make both.
 */
package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.data.selfie.UiState
import app.data.selfie.VerificationRepository
import app.tracking3.TrackerManager
import com.melvozo.helpers.arch.Status
import com.zalvara.android.data.network.models.ROGOverviewModel
import com.zalvara.android.data.network.selfie_verification.VideoStatusRequestModel
import com.zalvara.android.data.network.selfie_verification.VideoStatusResponseModel
import com.zalvara.android.data.network.soa_api.base.GenericData
import com.zalvara.android.data.preference.PreferenceUtil
import com.zalvara.android.ui.rog.idproof.SelfieVerificationTrackingPayload
import executors.AppExecutors
import javax.inject.Inject

/**
 * The selfie (liveness) verification of the review: keeps and tracks the check's stage, submits
 * its result and reloads the review overview, which decides the next screen.
 */
class SelfieVerificationViewModel @Inject constructor(
    private val repository: VerificationRepository,
    private val executors: AppExecutors,
    private val trackerManager: TrackerManager,
    private val preferenceUtil: PreferenceUtil
) : ViewModel() {

    private val upload = MutableLiveData<UiState<GenericData<VideoStatusResponseModel?>?>>()
    private val rogOverview = MutableLiveData<UiState<ROGOverviewModel>>()

    val uploadResult: LiveData<UiState<GenericData<VideoStatusResponseModel?>?>> get() = upload
    val rogOverviewResult: LiveData<UiState<ROGOverviewModel>> get() = rogOverview

    /** Keeps the check's last stage. */
    fun saveStatus(status: SelfieVerificationTrackingPayload.Status) {
        // Each call overwrites the one stored value, so only the latest stage survives.
        preferenceUtil.setPreference("selfie_verification_status", status.value)
    }

    fun trackStatus(status: SelfieVerificationTrackingPayload.Status) {
        // The payload pairs the repository's member login with the stage and goes to the tracker
        // as a map.
        trackerManager.dispatch(SelfieVerificationTrackingPayload(repository.getMemberLogin(), status).toMap())
    }

    fun submitLiveness(requestModel: VideoStatusRequestModel) {
        upload.value = UiState.Loading()
        executors.networkIO().execute {
            val resource = runCatching { repository.submitVideoVerification(requestModel) }
                .getOrElse { return@execute upload.postValue(UiState.Error(it.message)) }
            // Any status but SUCCESS becomes an Error, and a success may carry null data.
            upload.postValue(if (resource.status == Status.SUCCESS) UiState.Success(resource.data) else UiState.Error(resource.message))
        }
    }

    fun fetchRogOverview(params: Map<String, String>) {
        rogOverview.value = UiState.Loading()
        executors.networkIO().execute {
            // An exception and a null body both end as null here, so both post the same fixed
            // Error.
            val body = runCatching { repository.loadRogOverview(params).execute().body() }.getOrNull()
            rogOverview.postValue(if (body != null) UiState.Success(body) else UiState.Error("Something went wrong"))
        }
    }

    fun setAbcToken(token: String) = repository.setAbcToken(token)

    /** Signs the member in with the token the review gave: the token becomes the session's, the review's logger is dropped. */
    fun loginWithAbcToken() = repository.clearRegLogger()
}
