/*
 * Supplies accepted-profile data through one AcceptedProfilesDataSourceFactory. That factory also
 * receives the accept and decline actions. The repo hands it the API instance and the
 * profileListCache list, so the factory and the repo share one cache object. getAcceptedProfiles
 * builds a paged LiveData from the factory each time it is called. It pairs that LiveData with the
 * network state of whichever data source the factory currently exposes.
 */
package com.zalvara.android.ui.inbox.stack.accepts

import javax.inject.Inject
import executors.AppExecutors

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Transformations
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList

import com.zalvara.android.data.network.models.MiniProfileData
import com.zalvara.android.data.network.soa_api.inbox.InboxApi
import com.zalvara.android.data.preference.IPreferenceHelper
import com.zalvara.android.data.preference.PreferenceUtil
import com.zalvara.android.data.retrofitwrapper.Resource

import app.chat.block.ProfileViewModelContract

import items.ListItem

class AcceptProfilesRepo @Inject constructor(
    private val preferenceHelper: IPreferenceHelper,
    private val executors: AppExecutors,
    preferenceUtil: PreferenceUtil,
    private val profileDetailRepo: ProfileViewModelContract
) : IAcceptedProfiles.Repo {

    private val inboxAPI: InboxApi = InboxApi(true)
    private val profileListCache = ArrayList<ListItem>()
    private var profilesListLiveData = MediatorLiveData<Resource<PagedList<MiniProfileData>>>()
    val factory: AcceptedProfilesDataSourceFactory = AcceptedProfilesDataSourceFactory(
        preferenceHelper,
        inboxAPI,
        profileListCache,
        preferenceUtil
    )


    override fun acceptProfileInvitation(profileId: String) {
        // Look up the cached profile on one executor, then hand the accept over to another
        executors.networkIO().execute {
            // The cached-profile lookup runs on the network executor, and the accept is posted to
            // the disk executor afterwards. If no profile is cached for the id, the let block is
            // skipped and nothing is accepted.
            val profile = profileDetailRepo.getCachedProfile(profileId)
            executors.diskIO().execute {
                profile?.let {
                    factory.acceptProfileInvitation(it)
                }
            }
        }
    }

    /**
     * Unlike accept, decline passes the raw id straight to the factory on the caller's thread.
     */
    override fun declineAcceptedProfile(profileId: String) {
        factory.declineAcceptedProfile(profileId)
    }

    override fun getAcceptedProfiles(): IAcceptedProfiles.Listing {
        profilesListLiveData.postValue(Resource.loading())
        // Pages hold 20 items, the next page is fetched once reading comes within 10 items of the
        // loaded end, and no placeholders are shown for unloaded rows.
        val config = PagedList.Config.Builder()
            .setEnablePlaceholders(false)
            .setPrefetchDistance(10)
            .setPageSize(20)
            .build()
        val livePagedList = LivePagedListBuilder(factory, config)
            .setFetchExecutor(executors.backgroundExecutor())
            .build()
        // switchMap re-subscribes whenever the factory publishes a new data source, so the
        // reported state always belongs to the current source.
        val netWorkState = Transformations.switchMap(factory.dataSourceLiveData) { it -> it.networkState }
        return IAcceptedProfiles.Listing(netWorkState, livePagedList)
    }
}
