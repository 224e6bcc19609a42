/*
 * Builds AcceptedProfilesDataSource instances that share one caller-supplied cache and the latest
 * Paginator. It forwards accept and decline actions to the most recently created source.
 */
package com.zalvara.android.ui.inbox.stack.accepts

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource

import com.zalvara.android.data.network.models.response.soa_models.Paginator
import com.zalvara.android.data.network.soa_api.inbox.InboxApi
import com.zalvara.android.data.preference.IPreferenceHelper
import com.zalvara.android.data.preference.PreferenceUtil
import com.zalvara.android.ui.profile.detail.data.Profile

import items.ListItem

class AcceptedProfilesDataSourceFactory(private val preferenceHelper: IPreferenceHelper,
                                        private val inboxApi: InboxApi,
                                        private val profileListCache: MutableList<ListItem>,
                                        private val preferenceUtil: PreferenceUtil) : DataSource.Factory<Paginator, ListItem>() {
    /**
     * Starts at page 0 so the first forward load requests page 1.
     */
    var paginator: Paginator = Paginator().apply {
        page = 0
        key = ""
    }
    private var dataSource: AcceptedProfilesDataSource? = null

    val dataSourceLiveData = MutableLiveData<AcceptedProfilesDataSource>()

    override fun create(): DataSource<Paginator, ListItem> {
        // Each source gets the current paginator and replacePaginator, so pages loaded by one
        // source set the starting point of the next.
        val acceptedProfilesDataSource = AcceptedProfilesDataSource(preferenceHelper, preferenceUtil, paginator, ::replacePaginator, profileListCache, inboxApi)
        dataSource = acceptedProfilesDataSource
        // Posted so observers can reach the current source, for example its networkState.
        dataSourceLiveData.postValue(acceptedProfilesDataSource)
        return acceptedProfilesDataSource
    }

    internal fun replacePaginator(paginator: Paginator) {
        this.paginator = paginator
    }

    /**
     * Does nothing until create() has run once, since dataSource is still null until then.
     */
    fun acceptProfileInvitation(profile:Profile) {
        dataSource?.editProfileList(profile)
    }

    fun declineAcceptedProfile(profileId:String){
        dataSource?.deleteProfile(profileId)
    }
}
