package eltalix

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import com.melvozo.helpers.arch.Status
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.repo.profile.data.PaginatedList
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants
import java.util.ArrayDeque
import app.chat.block.ProfileViewModelContract

/**
 * This class loads several profile listings one after another and exposes the latest result of each of them.
 */
class ProfileListRepository @javax.inject.Inject constructor(
    private val profileDetailRepo: ProfileViewModelContract
) : ProfileListSource {
    //Live data which will act as a container to observe all the responses
    val listLiveData = MediatorLiveData<Map<ProfileTypeConstants, Resource<PaginatedList<String>>>>()

    //Queue of the lists which are still to be loaded
    private val pendingQueue by lazy { ArrayDeque<ProfileTypeConstants>() }

    //Map storing the latest set of results as emitted by the repository
    private val resourceMap by lazy { mutableMapOf<ProfileTypeConstants, Resource<PaginatedList<String>>>() }

    //Map storing a map of live data instance of all the profiles for ease of access and observation
    private val liveDataMap by lazy { mutableMapOf<ProfileTypeConstants, LiveData<Resource<PaginatedList<String>>>>() }

    private val subscriptionId = "MultiProfileListIDSubsc"

    private fun createObserver(profileTypeConstants: ProfileTypeConstants) = Observer<Resource<PaginatedList<String>>> {
        storeResult(profileTypeConstants, it)
    }

    private fun resetState(list: List<ProfileTypeConstants>) {
        // Old sources are detached before the map is cleared; otherwise their observers would keep
        // writing stale results into resourceMap.
        getLiveDataMap().values.forEach { listLiveData.removeSource(it) }
        getLiveDataMap().clear()
        getResourceMap().clear()
        getQueue().clear()

        // Every requested type is refreshed and cleared before any of them is requested again.
        list.forEach {
            repository.refreshList(it)
            repository.clearList(it)
        }
    }

    /** Getter methods to interact with content in the [liveDataMap] */
    @JvmName("liveDataMapOfTypes")
    private fun getLiveDataMap() = liveDataMap

    /** Getter methods to interact with content in the [resourceMap] */
    @JvmName("resourceMapOfTypes")
    private fun getResourceMap() = resourceMap

    /** Getter methods to interact with content in the [pendingQueue] */
    private fun getQueue() = pendingQueue

    /**
     * Requests the list at the head of the queue and starts observing its results.
     */
    private fun processNext() {

        //Fetch the current list in the queue, set its filters and subscribe to it
        getQueue().peek()?.let {
            // Only the head of the queue is requested and observed, so lists load one at a time in
            // request order.
            requestListing(it)
            subscribeList(it)
        }
    }

    /**
     * Whenever a new result/result-set is emitted by the current/active repository we will process them so that with
     * every new emission we can move to the next set of lists and/or continue with current list depending on whether
     * the current list has any next set of profiles
     */
    private fun handleResult(type: ProfileTypeConstants, result: Resource<PaginatedList<String>>) {
        // Results from a list that is not the head are stored but never move the queue.
        if (getQueue().peek() == type) {
            val list = result.data
            list?.let {
                // Debug message, not written out anywhere
                "processList: $type $result"
                // The queue stays on the current list while more pages remain. For example, with
                // queue [A, B], A with moreAvailable=true keeps A; A with moreAvailable=false
                // polls A and starts B.
                if (result.status == Status.SUCCESS && !it.moreAvailable) {
                    advanceQueue()
                }
            }
        }
    }

    private fun advanceQueue() {
        // Debug message, not written out anywhere
        "loadNextListing: polling ${getQueue().peek()}"
        getQueue().poll()
        // When the queue becomes empty, processNext does nothing.
        processNext()
    }

    private fun storeResult(type: ProfileTypeConstants, result: Resource<PaginatedList<String>>) {
        // Stored before posting so the emitted map includes this result.
        getResourceMap()[type] = result
        handleResult(type, result)
        postResults()
    }

    private fun postResults() {
        // A copy is posted so later map changes don't alter a delivered value. postValue keeps
        // only the latest of several posts made before dispatch.
        listLiveData.postValue(resourceMap.toMap())
    }

    /**
     * Whenever a new request is made to fetch multiple sets of a list, this function is triggered. The current implementation
     * handles resetting the old state and making a new set of filters.
     */
    private fun reloadList(list: List<ProfileTypeConstants>) {
        resetState(list)
        // Observers first receive an empty map, then the new results.
        postResults()
        enqueueList(list)
    }

    private fun requestListing(it: ProfileTypeConstants) {
        repository.updateFilters(it, emptyMap())
    }

    private fun subscribeList(it: ProfileTypeConstants) {
        //Get the current paginated list based on the type of listing/profile constant
        val list = repository.getPaginatedIds(it)

        //Remember the live data and observe it through the mediator
        getLiveDataMap()[it] = list
        listLiveData.addSource(list, createObserver(it))
    }

    private fun enqueueList(list: List<ProfileTypeConstants>) {
        list.forEach {
            //Append the list type to the queue
            getQueue().add(it)
        }
        // An empty list leaves the queue empty and requests nothing.
        processNext()
    }

    /**
     * Helper method to obtain a single instance of the profile detail repository and re-use for multiple list fetch
     */
    val repository: ProfileViewModelContract get() = profileDetailRepo

    /**
     * Re-applies empty filters to the current head only. Nothing happens when the queue is empty.
     */
    override fun loadMore() {
        // Request the list at the head of the queue again
        getQueue().peek()?.let {
            requestListing(it)
        }
    }

    override fun loadListings(requestDTO: ProfileListRequest): LiveData<Map<ProfileTypeConstants, Resource<PaginatedList<String>>>> {
        // The same mediator is returned on every call; the previous load's state is discarded.
        reloadList(requestDTO.types)
        return listLiveData
    }
}
