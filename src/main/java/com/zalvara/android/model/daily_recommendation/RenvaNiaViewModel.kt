/*
 * Maps the paginated recommendation ids to a single DRStates stream for the screen and forwards
 * user actions to RenvaNiaUseCase. mutableState is built on first access, attaching the use case's
 * id LiveData as its only source. Each emission refreshes mProfileListCache, which later actions
 * use to turn profile ids into positions. In bucket B of the photo upload experiment, lists pass
 * through PhotoPromptUseCase, which may rewrite ids and position. Some methods post states
 * directly, outside the source mapping.
 */
package com.zalvara.android.model.daily_recommendation

import javax.inject.Named
import javax.inject.Inject
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import app.chat.dialog.EventJourney
import app.photo.contextual.PhotoIdsRequest
import app.photo.contextual.PhotoPromptUseCase
import com.melvozo.helpers.arch.Status
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket

class RenvaNiaViewModel @Inject constructor(
    val useCase: RenvaNiaUseCase,
    val drPhotoUploadUseCase: PhotoPromptUseCase,
    @Named("drPhotoUpload") private val drPhotoUploadExp: ExperimentBucket,
) : ViewModel() {

    fun getValueForTab() = useCase.getRemainingItemsToBeViewed()

    /**
     * Set only inside the mutableState source callback, so onProfileActionPerformed and
     * gotBackToTodaysMatches must run after a source emission, or the lateinit access throws.
     */
    private lateinit var mProfileListCache: List<String>

    /**
     * The photo prompt use case builds the list, which may differ from the input, and its returned
     * ids and position are wrapped unchanged.
     */
    fun loadShowProfiles(list: List<String>, position: Int): DRStates.ShowProfiles {
        val ids = drPhotoUploadUseCase.buildPhotoIds(PhotoIdsRequest(list, position))
        return DRStates.ShowProfiles(ids.ids,ids.position)
    }

    val mutableState: MediatorLiveData<DRStates> by lazy {
        val result = MediatorLiveData<DRStates>()
        val source = useCase.getIds()
        result.addSource(source) {
            val data = it.data
            // A missing payload is cached as an empty list, so later lookups find nothing rather
            // than failing.
            mProfileListCache = data?.data ?: emptyList()

            // Loading wins even when some data is already present.
            if (it.status == Status.LOADING) {
                result.postValue(DRStates.Loading)
            } else {
                // Any non-loading status with no ids gives a no-recommendation state carrying the
                // next batch time. Whether that screen was already viewed picks the search
                // variant.
                if (mProfileListCache.isEmpty()) {
                    if (useCase.isNoDRViewed()) {
                        val dTime = useCase.getNextRecommendationTime()
                        result.postValue(DRStates.NoRecommendationWithSearch(dTime))
                    } else {
                        val dTime = useCase.getNextRecommendationTime()
                        result.postValue(
                            DRStates.NoRecommendation(dTime)
                        )
                    }
                } else {
                    // With ids present, the start position comes from the reviewed counts. If
                    // nothing remains, or the last action was on the final index, ViewedAll is
                    // posted instead.
                    if (useCase.canReview()) {
                        if (drPhotoUploadExp == ExperimentBucket.B)
                            result.postValue(
                                loadShowProfiles(
                                    mProfileListCache,
                                    useCase.getCurrentlyViewingPosition()
                                )
                            )
                        else
                            result.postValue(
                                DRStates.ShowProfiles(
                                    mProfileListCache,
                                    useCase.getCurrentlyViewingPosition()
                                )
                            )
                    } else
                        result.postValue(DRStates.ViewedAll)
                }
            }
        }
        result
    }

    val state: LiveData<DRStates>
        get() = mutableState

    fun onProfileActionPerformed(profileId: String, eventJourney: EventJourney) {
        markAsSkipped(profileId, eventJourney)
        // lastIndexOf gives -1 for an id not in the cache, which the use case stores just like
        // resetLastActionPosition.
        useCase.onProfileActionPerformed(mProfileListCache.lastIndexOf(profileId))
    }

    fun resetLastActionPosition() {
        useCase.resetLastActionPosition()
    }

    fun canMarkAsSkip(position : Int) =
        useCase.canMarkForSkip(position)

    fun seenAllTodaysProfile() {
        // ViewedAllNow is posted directly rather than derived from the source. The reviewed count
        // is then raised to the total.
        mutableState.postValue(DRStates.ViewedAllNow)
        useCase.updateAllAsReviewed()
    }

    fun markAsSkipped(profileId: String, eventJourney: EventJourney) {
        useCase.markForSkip(profileId, eventJourney)
    }

    fun setCurrentPosition(position: Int) {
        // The position is treated as a count of reviewed items, and it can only raise that count.
        useCase.updateReviewedCount(position)
    }

    fun markNoDRViewed() {
        useCase.markNoRecommendationAsViewed()
    }

    //Dr Photo Prompt - ExperimentWork
    fun canShowDrPhotoUpload() = drPhotoUploadUseCase.canShowPrompt()
    fun filterOutDrPhotoUpload(list: List<String>) = drPhotoUploadUseCase.removePhotoUpload(list)

    fun isDrAvailableAtPosition(list: List<String>, positionToCheck: Int) = drPhotoUploadUseCase.isPhotoUploadAt(list,positionToCheck)

    fun gotBackToTodaysMatches() {
        if (drPhotoUploadExp == ExperimentBucket.B)
            // Restarts at index 0 from the cached list, split by experiment bucket the same way as
            // the source mapping.
            mutableState.postValue(loadShowProfiles(mProfileListCache, 0))
        else
            mutableState.postValue(DRStates.ShowProfiles(mProfileListCache, 0))
    }

    fun isDrPhotoUploadExist(list: List<String>) = drPhotoUploadUseCase.containsPhotoUpload(list)
    /**
     * Suspending, so callers need a coroutine scope.
     */
    suspend fun observeDrPhotoPrefChange() = drPhotoUploadUseCase.observePrefChange()

}
