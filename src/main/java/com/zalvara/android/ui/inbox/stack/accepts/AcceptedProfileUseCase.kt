/*
 * Turns the repository's Listing into a single LiveData of Resource values. A post to getData
 * makes repoResult fetch a new Listing from the repository. networkState and profileList then
 * switch to that Listing's streams. getAcceptedProfiles merges them. The init block posts once, so
 * the first Listing is requested as soon as the chain is observed.
 */
package com.zalvara.android.ui.inbox.stack.accepts

import javax.inject.Inject
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.paging.PagedList

import com.zalvara.android.data.retrofitwrapper.Resource

import items.ListItem

class AcceptedProfileUseCase @Inject constructor(
    private val repo: IAcceptedProfiles.Repo
) : IAcceptedProfiles.UseCase {


    val getData: MutableLiveData<Unit> by lazy {
        MutableLiveData<Unit>()
    }

    /**
     * map runs its block only while observed, so the repository call waits until the merged
     * LiveData gets an observer.
     */
    private val repoResult: LiveData<IAcceptedProfiles.Listing> =
        Transformations.map(getData) {
            repo.getAcceptedProfiles()
        }

    private val networkState: LiveData<NetworkState> = Transformations.switchMap(repoResult) {
        it.networkState
    }

    private val profileList: LiveData<PagedList<ListItem>> = Transformations.switchMap(repoResult) {
        it.profileList
    }

    init {
        getData.postValue(Unit)
    }

    override fun acceptProfileInvitation(profileId: String) {
        repo.acceptProfileInvitation(profileId)
    }

    override fun declineAcceptedProfile(profileId: String) {
        repo.declineAcceptedProfile(profileId)
    }

    override fun getAcceptedProfiles(): LiveData<Resource<PagedList<ListItem>>> {
        val mediatorLiveData: MediatorLiveData<Resource<PagedList<ListItem>>> = MediatorLiveData()
        // Every non-null page list is posted as success, including reloads after a failure.
        mediatorLiveData.addSource(profileList) {
            if (it != null) {
                mediatorLiveData.postValue(Resource.success(it))
            }
        }
        // Only a FAILED state produces an output, as an error carrying its message; all other
        // statuses are dropped.
        mediatorLiveData.addSource(networkState) {
            if (it != null && it.status == NetworkState.Status.FAILED) {
                mediatorLiveData.postValue(Resource.error(it.msg))
            }
        }
        return mediatorLiveData
    }
}
