/*
 * Declares profile data access by profile id. The lookups return LiveData of Resource-wrapped
 * results, while refreshProfile and sendClickActionTracking return nothing to the caller.
 */
package app.chat.block

import androidx.lifecycle.LiveData
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.repo.profile.decorators.DECORATOR
import com.zalvara.android.ui.profile.detail.data.ContactDetails
import com.zalvara.android.ui.profile.detail.data.Profile

interface ProfileRepository {
    fun getProfileDetails(profileId: String): LiveData<Resource<Profile>>
    fun getContactDetails(profileId: String): LiveData<Resource<ContactDetails>>

    fun getProfileDetailsForSectionListing(profileId: String): LiveData<Resource<Profile>>
    fun refreshProfile(profileId: String, decorator: DECORATOR)
    /**
     * The map's values may be of any type, null included.
     */
    fun sendClickActionTracking(data: Map<String, *>)
}
