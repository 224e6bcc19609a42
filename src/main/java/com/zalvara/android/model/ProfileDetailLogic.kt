/*
 * Implements ProfileRepository by forwarding profile and contact lookups, decorator refreshes and
 * click tracking to the injected ProfileViewModelContract and TrackerManager, without transforming
 * any data.
 */
package com.zalvara.android.model

import javax.inject.Inject
import androidx.lifecycle.LiveData

import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.repo.profile.decorators.DECORATOR
import com.zalvara.android.ui.profile.detail.data.ContactDetails
import com.zalvara.android.ui.profile.detail.data.Profile

import app.chat.block.ProfileRepository
import app.chat.block.ProfileViewModelContract
import app.tracking3.TrackerManager

class ProfileDetailLogic @Inject constructor(val repo: ProfileViewModelContract, val tracker: TrackerManager): ProfileRepository {

    override fun getContactDetails(profileId: String): LiveData<Resource<ContactDetails>> {
        return repo.getContactDetails(profileId)
    }

    override fun getProfileDetails(profileId: String): LiveData<Resource<Profile>> {
        return repo.getProfileDetails(profileId)
    }

    /**
     * Section listing is served by repo.observeProfile, not getProfileDetails, so the two methods
     * may return different LiveData for the same id.
     */
    override fun getProfileDetailsForSectionListing(profileId: String): LiveData<Resource<Profile>> {
        return repo.observeProfile(profileId)
    }

    override fun refreshProfile(profileId: String, decorator: DECORATOR) {
        repo.applyDecorator(profileId, decorator)
    }

    /**
     * The map is dispatched unchanged, with no fields added here.
     */
    override fun sendClickActionTracking(data: Map<String, *>) {
        tracker.dispatch(data)
    }
}
