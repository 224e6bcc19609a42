package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.data.selfie.UiState
import app.data.selfie.VerificationRepository
import executors.AppExecutors
import javax.inject.Inject

/**
 * The registration's photo step: the photo source the member taps (0 camera, 1 Facebook,
 * 2 gallery) and the review overview loaded when the member goes on without a photo.
 */
class PhotoUploadViewModel @Inject constructor(
    private val repository: VerificationRepository,
    private val executors: AppExecutors
) : ViewModel() {

    private val sourceActions = MutableLiveData<Int>()
    private val rogOverview = MutableLiveData<UiState<Any>>()

    fun photoSourceActions(): LiveData<Int> = sourceActions

    fun rogOverviewState(): LiveData<UiState<Any>> = rogOverview

    fun onCameraSelected() {
        sourceActions.value = 0
    }

    fun onFacebookSelected() {
        sourceActions.value = 1
    }

    fun onGallerySelected() {
        sourceActions.value = 2
    }

    fun fetchRogOverview(params: Map<String, String>) {
        rogOverview.value = UiState.Loading()
        executors.networkIO().execute {
            val body = runCatching { repository.loadRogOverview(params).execute().body() }.getOrNull()
            rogOverview.postValue(if (body != null) UiState.Success(body) else UiState.Error("Something went wrong"))
        }
    }
}
