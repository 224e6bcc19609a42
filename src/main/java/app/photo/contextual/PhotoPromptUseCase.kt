package app.photo.contextual

import javax.inject.Inject
import javax.inject.Named
import com.zalvara.android.data.preference.AppPreferenceHelper
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import lordetor.LordeTorUseCase
import xe.PhotoPrefState
import photoprompt.PhotoPromptRepository

class PhotoPromptUseCase @Inject constructor(
    appPreferenceHelper: AppPreferenceHelper,
    private val lordeTorUseCase: LordeTorUseCase,
    val repo: PhotoPromptRepository,
    @Named("drPhotoUpload") bucket: ExperimentBucket?
) : PhotoPromptGate {
    /**
     * An actionable photo status or a completed flow always suppresses the prompt; otherwise repo
     * state decides.
     */
    fun canShowPrompt(): Boolean {
        if (lordeTorUseCase.isPhotoStatusActionable()) return false
        if (lordeTorUseCase.isCompleted()) return false
        return isPromptAllowed()
    }

    private fun isPromptAllowed(): Boolean {
        return repo.state.isAllowedToShow()
    }

    fun dismissPrompt() {
        repo.update(repo.state.copy(canShowAfterDelay = false))
    }

    override fun hidePrompt() {
        repo.update(repo.state.copy(completeSession = true))
    }

    override fun showPrompt() {
        repo.update(repo.state.copy(canNotShow = true))
    }

    /**
     * Resets every flag so only the delayed show remains set.
     */
    fun snoozePrompt() {
        repo.update(repo.state.copy(canShow = false, canNotShow = false, canShowAfterDelay = true, completeSession = false))
    }

    override fun isEnabled(): Boolean {
        return repo.state.isEnabled()
    }

    // Inserts the photo upload card at index 10 (or at the end of shorter lists) and shifts the position past it
    fun buildPhotoIds(requestDTO: PhotoIdsRequest): PhotoIdsResponse {
        if (canShowPrompt()) {
            // Example: 15 ids and position 12 give the card at index 10 and position 13.
            val newPosition = if (requestDTO.position >= 10) requestDTO.position + 1 else requestDTO.position

            val _ids = requestDTO.ids.toMutableList()
            // A list of exactly 10 gets the card appended, which is also index 10.
            if(requestDTO.ids.size > 10) {
                _ids.add(10, "dr_photo_upload")
            } else {
                _ids.add("dr_photo_upload")
            }

            return PhotoIdsResponse(true, _ids, newPosition)
        } else {
            return PhotoIdsResponse(false, requestDTO.ids, requestDTO.position)
        }
    }

    /**
     * pos must be within ids, or the list lookup throws.
     */
    fun isPhotoUploadAt(ids: List<String>, pos: Int): Boolean = ids[pos] == "dr_photo_upload"

    fun containsPhotoUpload(ids: List<String>) = ids.contains("dr_photo_upload")

    suspend fun fetchState() = repo.fetchState()

    /**
     * The member's photo and prompt preferences, emitted with every change of the prompt state:
     * the photo counts as uploaded once its status no longer asks for an upload, and the prompt
     * as enabled while the stored state enables it.
     */
    fun observePrefChange(): Flow<PhotoPrefState?> = repo.observeState().map { state ->
        PhotoPrefState(
            photoUploaded = lordeTorUseCase.isPhotoStatusActionable(),
            uploadPromptEnabled = state.isEnabled()
        )
    }

    /**
     * Removes every upload card and returns a new list; ids itself is unchanged.
     */
    fun removePhotoUpload(ids: List<String>) :MutableList<String> {
        val filteredList = ids.toMutableList().apply {
            removeAll { it == "dr_photo_upload" }
        }
        return filteredList
    }
}
