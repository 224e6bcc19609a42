package drphotoupload

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import mvistore.MviStore
import javax.inject.Inject

/**
 * View model of the photo-upload page in daily recommendations: remembers whether the page was
 * tracked as viewed and whether a photo was uploaded from it.
 */
class DrPhotoUploadViewModel @Inject constructor() : ViewModel(),
    MviStore.Store<DrPhotoUploadState, ContactDetailsState> {

    private val state = MutableLiveData(DrPhotoUploadState())
    private val eventStream = MutableLiveData<ContactDetailsState>()

    override val states: LiveData<DrPhotoUploadState> get() = state
    override val events: LiveData<ContactDetailsState> get() = eventStream

    fun isViewTracked(): Boolean = state.value?.viewTracked == true

    fun markViewTracked() {
        state.value = current().copy(viewTracked = true)
    }

    fun markUploadSuccess() {
        state.value = current().copy(uploaded = true)
    }

    private fun current(): DrPhotoUploadState = state.value ?: DrPhotoUploadState()
}
