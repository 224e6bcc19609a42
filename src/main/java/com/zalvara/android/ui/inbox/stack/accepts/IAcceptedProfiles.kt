/*
 * Contracts for the accepted-profiles feature. A repository returns a Listing that pairs the paged
 * profile stream with its network load status. A use case exposes the paged list wrapped in
 * Resource instead. Both layers also accept or decline a profile by its id.
 */
package com.zalvara.android.ui.inbox.stack.accepts

import androidx.lifecycle.LiveData
import androidx.paging.PagedList

import com.zalvara.android.data.retrofitwrapper.Resource

import items.ListItem

interface IAcceptedProfiles {

    interface Repo {

        fun getAcceptedProfiles(): Listing

        fun acceptProfileInvitation(profileId: String)

        fun declineAcceptedProfile(profileId: String)

    }

    interface UseCase {

        fun getAcceptedProfiles(): LiveData<Resource<PagedList<ListItem>>>

        fun acceptProfileInvitation(profileId: String)

        fun declineAcceptedProfile(profileId: String)

    }


    data class Listing(
            val networkState: LiveData<NetworkState>,
            val profileList: LiveData<PagedList<ListItem>>
    )

}
