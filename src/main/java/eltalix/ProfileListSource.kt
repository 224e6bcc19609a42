package eltalix

import androidx.lifecycle.LiveData
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.repo.profile.data.PaginatedList
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants

/**
 * Public interface to provide abstraction layer between the [ProfileListRepository] and its users.
 */
interface ProfileListSource {
    /**
     * This methods provides a latest value of the current [PaginatedList] hold by the [ProfileListRepository]
     * class. User can construct different types of [ProfileListRequest] subclasses to indicate the type of request
     * to be gotten.
     */
    fun loadListings(requestDTO: ProfileListRequest): LiveData<Map<ProfileTypeConstants, Resource<PaginatedList<String>>>>

    /**
     * Requests the next page of the list being loaded (the head of the queue) with empty filters.
     */
    fun loadMore()
}
