package app.di

import javax.inject.Inject
import javax.inject.Singleton
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.melvozo.helpers.arch.Status
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.repo.profile.data.PagingData
import com.zalvara.android.data.network.models.response.soa_models.Paginator
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants
import session.Resettable

/**
 * Stateful paging store that tracks pagination state for profile types.
 * Implements Resettable to support clearing on logout.
 */
@Singleton
class ProfilePagingStore @Inject constructor() : Resettable {
    
    // Pagination state: profileType -> Paginator
    private val paginators: MutableMap<ProfileTypeConstants, Paginator> by lazy { mutableMapOf() }
    
    // Cached paginators for loading state
    private val cachedPaginators: MutableMap<ProfileTypeConstants, Paginator> by lazy { mutableMapOf() }
    
    // LiveData for each profile type to publish results
    private val liveDataByType: MutableMap<ProfileTypeConstants, MutableLiveData<Resource<Void>>> by lazy { mutableMapOf() }
    
    // Total counts used while not loading
    private val defaultTotalCounts: MutableMap<ProfileTypeConstants, Int> by lazy { mutableMapOf() }
    
    // Total counts used while loading
    private val loadedTotalCounts: MutableMap<ProfileTypeConstants, Int> by lazy { mutableMapOf() }
    
    // Loading state per type
    private val loadingFlags: MutableMap<ProfileTypeConstants, Boolean> by lazy { mutableMapOf() }

    // ----------------------
    // PUBLIC API METHODS
    // ----------------------

    /**
     * Get next paging data (key and page number).
     * Returns paging data for requesting the next page.
     */
    fun getNextPagingData( 
        profileType: ProfileTypeConstants
    ): PagingData? {
        // While the type is loading, this reads from the cached map. The next page is the current
        // page plus one: a paginator at page 3 yields page 4 with the same key.
        val paginator = selectPaginators(profileType)[profileType] ?: return null
        return PagingData(
            paginator.key,
            paginator.page + 1
        )
    }
    
    /**
     * Get paging data for a specific page number.
     * Useful for fetching a specific page.
     */
    fun getPagingDataForPage(
        profileType: ProfileTypeConstants,
        page: Int
    ): PagingData? {
        val paginator = selectPaginators(profileType)[profileType] ?: return null
        return PagingData(
            paginator.key,
            page
        )
    }

    /**
     * Get current page number for a profile type.
     * Returns page 0 if no paginator exists.
     */
    fun getCurrentPage(profileType: ProfileTypeConstants): Int {
        return selectPaginators(profileType)[profileType]?.page ?: 0
    }
    
    /**
     * Get total count for a profile type.
     * Returns [defaultCount] if no count is stored for the current loading state.
     */
    fun getTotalCount(profileType: ProfileTypeConstants, defaultCount: Int): Int {
        // Counts stored while loading live in a separate map, so they are no longer seen here once
        // the loading flag is cleared.
        return selectTotalCounts(profileType)[profileType] ?: defaultCount
    }

    /**
     * Check if there is a next page available for the profile type.
     */
    fun hasNextPage(profileType: ProfileTypeConstants): Boolean {
        val paginator = selectPaginators(profileType)[profileType]
        // With page 2 and pageLimit 5 this is true; at page 5, or after resetPaginator sets
        // pageLimit to 0, it is false.
        return paginator != null && paginator.page < paginator.pageLimit
    }

    /**
     * Check if the profile type has reached a target page.
     */
    fun hasReachedPage(profileType: ProfileTypeConstants, targetPage: Int): Boolean {
        val paginator = selectPaginators(profileType)[profileType]
        return paginator != null && paginator.page >= targetPage
    }

    /**
     * Store paginator data.
     * This updates the pagination state and caches the paginator if loading.
     * Also updates the matching total count.
     */
    fun storePaginator(
        profileType: ProfileTypeConstants, 
        paginator: Paginator
    ) {
        // Both writes go to the maps picked by the current loading flag, so storing while loading
        // only updates the cached side.
        selectPaginators(profileType)[profileType] = paginator
        selectTotalCounts(profileType)[profileType] = paginator.totalCount
    }

    /**
     * Reset paginator pageLimit to 0, effectively preventing further pagination.
     * Does nothing if no paginator exists for the profile type.
     */
    fun resetPaginator(profileType: ProfileTypeConstants) {
        // Only pageLimit changes; key and page are kept, so getNextPagingData still returns data
        // while hasNextPage turns false.
        selectPaginators(profileType)[profileType]?.let { paginator ->
            selectPaginators(profileType)[profileType] = paginator.copy(pageLimit = 0)
        }
    }

    /**
     * Posts a success response for the given profile type.
     * Clears its pagination state first.
     */
    fun postSuccess(profileType: ProfileTypeConstants) {
        // Clear paginator and cached paginator
        clearType(profileType)
        // This posts only if LiveData already exists for the type. Total counts and the loading
        // flag are left as they were.
        liveDataByType[profileType]?.postValue(Resource.success(null))
    }

    /**
     * Marks the profile type as loading or finished loading.
     * When finishing loading, posts a response with the current status.
     */
    fun setLoading(profileType: ProfileTypeConstants, loading: Boolean = true) {
        loadingFlags[profileType] = loading
        
        // Ending a load re-posts the current status, or SUCCESS when none is set, creating the
        // LiveData if needed.
        if (!loading) {
            // Ensure response status reflects cached status when loading ends
            postResponse(
                profileType,
                Resource(getLoadStatusOrSuccess(profileType), null, null)
            )
        }
    }

    /**
     * Check if the profile type is currently loading.
     * A missing flag counts as not loading.
     */
    fun isLoading(profileType: ProfileTypeConstants): Boolean {
        return loadingFlags[profileType] ?: false
    }
    
    /**
     * Gets the load status for a profile type from its LiveData.
     * Returns null if no LiveData exists.
     */
    fun getLoadStatus(profileType: ProfileTypeConstants): Status? =
        liveDataByType[profileType]?.value?.status

    /**
     * Fallback: If status is null, returns SUCCESS.
     */
    fun getLoadStatusOrSuccess(profileType: ProfileTypeConstants): Status =
        getLoadStatus(profileType) ?: Status.SUCCESS

    /**
     * Posts response only if current status is null.
     */
    fun postStatusIfAbsent(profileType: ProfileTypeConstants, response: Resource<Void>) {
        // getLoadStatus reads the LiveData's current value, so a postValue not yet delivered to
        // the main thread still counts as absent.
        if (getLoadStatus(profileType) == null) {
            postResponse(profileType, response)
        }
    }

    /**
     * Gets or creates LiveData for a profile type.
     */
    fun getOrCreateLiveData(
        profileType: ProfileTypeConstants
    ): LiveData<Resource<Void>> {
        // On a miss, a new LiveData is stored and the call recurses once. The second call finds
        // it, so every caller gets the same instance.
        return liveDataByType[profileType] ?: MutableLiveData<Resource<Void>>()
            .also { liveDataByType[profileType] = it }
            .let { getOrCreateLiveData(profileType) }
    }

    /**
     * Posts a response to LiveData for a specific profile type.
     */
    fun postResponse(
        profileType: ProfileTypeConstants,
        response: Resource<Void>
    ) {
        // A missing LiveData is created first, then the call repeats once and posts to it.
        liveDataByType[profileType]
            ?.postValue(response)
            ?: getOrCreateLiveData(profileType).let { postResponse(profileType, response) }
    }

    /**
     * Retrieves the latest response from LiveData for a given profile type.
     * Returns null if no response has been posted yet.
     */
    fun getResponse(profileType: ProfileTypeConstants): Resource<Void>? =
        liveDataByType[profileType]?.value

    /**
     * Resets pagination state for a profile type.
     * Clears the paginator, cached paginator, and posts null to reset the LiveData state.
     */
    fun resetState(profileType: ProfileTypeConstants) {
        // Once the null is delivered, getLoadStatus returns null, so postStatusIfAbsent will post
        // again.
        clearType(profileType)
        // Post null to reset LiveData state
        liveDataByType[profileType]?.postValue(null)
    }

    /**
     * Resets all in-memory pagination state on logout.
     * Clears all paginators, cached paginators, live data, and count maps.
     * Keeps references stable by using clear() instead of reassignment.
     */
    override fun logout() {
        // LiveData already handed out is dropped from the map and gets no further posts. The next
        // getOrCreateLiveData makes a new one.
        paginators.clear()
        cachedPaginators.clear()
        liveDataByType.clear()
        defaultTotalCounts.clear()
        loadedTotalCounts.clear()
        loadingFlags.clear()
    }

    // ----------------------
    // PRIVATE HELPERS
    // ----------------------

    /**
     * Removes paginator and cached paginator for a profile type.
     */
    private fun clearType(profileType: ProfileTypeConstants) {
        paginators.remove(profileType)
        cachedPaginators.remove(profileType)
    }

    /**
     * Returns the appropriate paginators map based on loading state.
     * Returns cached paginators map if loading, main paginators map otherwise.
     */
    private fun selectPaginators(
        profileType: ProfileTypeConstants
    ): MutableMap<ProfileTypeConstants, Paginator> {
        return if (isLoading(profileType)) cachedPaginators else paginators
    }

    /**
     * Returns the appropriate total count map based on loading state.
     * Returns loaded total count map if loading, default total count map otherwise.
     */
    private fun selectTotalCounts(
        profileType: ProfileTypeConstants
    ): MutableMap<ProfileTypeConstants, Int> {
        return if (isLoading(profileType)) loadedTotalCounts else defaultTotalCounts
    }

}
