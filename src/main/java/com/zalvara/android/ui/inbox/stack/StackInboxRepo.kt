/*
 * Builds the stack inbox's data streams: it turns paginated profile-id results from
 * ProfileContactUseCase into LiveData of Resource pages, and sends accept and decline actions
 * through qrActionApi with the user's drafted message and membership tier. getProfilesPaginated
 * creates a fresh stream for each call. loadMore then only re-sends filters for the same profile
 * type, so new pages arrive on the stream that was already built. Accept and decline each post
 * into one MutableLiveData owned by the repo, so every call returns the same object. The
 * companion's mapToMini flattens a full Profile into the MiniProfileData shape.
 */
package com.zalvara.android.ui.inbox.stack

import javax.inject.Inject
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.melvozo.helpers.arch.Status
import com.zalvara.android.data.network.models.CustomMessage
import com.zalvara.android.data.network.models.MiniProfileData
import com.zalvara.android.ui.profile.detail.data.Verification
import com.zalvara.android.data.preference.IPreferenceHelper
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.repo.counts.CountLocalProvider
import com.zalvara.android.repo.counts.CountValue
import com.zalvara.android.repo.profile.data.PaginatedList
import com.zalvara.android.ui.inbox.received.revamp.sorting.Sort
import com.zalvara.android.ui.profile.detail.data.Profile
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants
import kotlinx.coroutines.CoroutineDispatcher
import profilerepo.ProfileContactUseCase
import app.di.ProfileRepository

class StackInboxRepo @Inject constructor(
    private val preferenceHelper: IPreferenceHelper,
    private val profileDetailRepo: ProfileContactUseCase,
    private val profileRepo: ProfileRepository,
    private val qrActionApi: QRActionApi,
    private val countRepo: CountLocalProvider,
    val coroutineDispatcher: CoroutineDispatcher
) : IStackInbox.Repo {
    private fun filterHiddenBlockedOrDeletedProfiles(list: List<MiniProfileData>): List<MiniProfileData> {
        return list.asSequence().filter { miniProfileData ->
            (!isProfileHiddenOrBlockedOrDeleted(miniProfileData))
                    && miniProfileData.contacts_status?.equals("profile_contacted", true) ?: false
        }.toList()
    }

    /**
     * Translates each upstream Resource into a page emission on the mediator, casting its untyped
     * data to a page of id strings.
     */
    private fun postProfilesPage(
        profilesListLiveData: MediatorLiveData<Resource<PaginatedList<String>>>,
        resource: Resource<*>
    ) {
        when (resource.status) {
            Status.SUCCESS -> {
                val listFiltered =
                    (resource.data as PaginatedList<String>?)?.data
                // A success without data is posted as an empty page rather than an error, so
                // observers always get a non-null list on success.
                if (listFiltered == null) {
                    profilesListLiveData.postValue(
                        Resource.success(
                            PaginatedList(emptyList())
                        )
                    )
                    return
                }
                // Rebuilds the page from the same ids while carrying over the upstream
                // totalItemsAvailable, so the total count survives the copy.
                val filteredData = PaginatedList(listFiltered).copy(listFiltered,
                    (resource.data as PaginatedList<String>).totalItemsAvailable
                )
                profilesListLiveData.postValue(Resource.success(filteredData))
            }
            // Loading re-posts whatever page the mediator already holds, so a visible list stays
            // on screen while the next page loads. For example, after a 20-id page, loading posts
            // those same 20 ids.
            Status.LOADING -> {
                val data = profilesListLiveData.value?.data
                profilesListLiveData.postValue(Resource.loading(data as PaginatedList<String>?))
            }
            else -> {
                // Every status other than success and loading posts an error carrying only the
                // message, which drops any previously shown page data.
                profilesListLiveData.postValue(Resource.error(resource.message))
            }
        }
    }

    private fun isProfileHiddenOrBlockedOrDeleted(miniProfileData: MiniProfileData): Boolean {
        return with(miniProfileData) {
            val strongFilter =
                isProfileDeleted or isHidden or profilehidden.equals("Y", true)
            val softFilter = contacts_status.equals("profile_blocked", true)
            strongFilter or softFilter
        }
    }

    /**
     * Kept for the lifetime of the repo and handed to updateRequest, so results of successive
     * accepts replace each other for all observers.
     */
    private val acceptProfileLiveData =
        MutableLiveData<Resource<IStackInbox.ProfileActionEntity>>()
    private val declineProfileLiveData =
        MutableLiveData<Resource<IStackInbox.ProfileActionEntity>>()


    /**
     * Replaces the caller's message with the drafted accept text and tags the request "accepted"
     * with the current membership tier. The outcome arrives asynchronously on
     * acceptProfileLiveData.
     */
    override fun acceptProfile(input: IStackInbox.InputsForProfileActionV2): LiveData<Resource<IStackInbox.ProfileActionEntity>> {
        qrActionApi.updateRequest(
            input = input.copy(message = preferenceHelper.draftedMessages.accept_interest),
            state = "accepted",
            membership = getUserMemberShip(),
            data = acceptProfileLiveData
        )
        return acceptProfileLiveData
    }

    /**
     * Same flow as acceptProfile, but it uses the drafted decline text, the "declined" state and
     * its own LiveData.
     */
    override fun declineProfile(input: IStackInbox.InputsForProfileActionV2): LiveData<Resource<IStackInbox.ProfileActionEntity>> {
        qrActionApi.updateRequest(
            input = input.copy(message = preferenceHelper.draftedMessages.decline_interest),
            state = "declined",
            membership = getUserMemberShip(),
            data = declineProfileLiveData
        )
        return declineProfileLiveData
    }

    /**
     * When no count is stored for received_filtered_out, it returns zero instead of null.
     */
    override fun getFilteredOutCount(): CountValue {
        return countRepo.getCount(ProfileTypeConstants.received_filtered_out) ?: CountValue(0)
    }

    override fun getProfilesPaginated(
        profileTypeConstants: ProfileTypeConstants,
        refresh: Boolean,
        sort: Sort
    ): LiveData<Resource<PaginatedList<String>>> {
        // Each call gets its own mediator, so streams from separate calls never share state.
        val profilesListLiveData = MediatorLiveData<Resource<PaginatedList<String>>>()
        val filters = mapOf("filter_hidden_deleted" to true, "sort" to sort)
        // A refresh reloads with the hidden/deleted filter and sort; otherwise the next page is requested
        if (refresh) {
            profileDetailRepo.refreshProfileIds(profileTypeConstants, filters = filters)
        } else {
            profileDetailRepo.updateFilters(profileTypeConstants, emptyMap())
        }
        // Starts the stream in loading with no data before the first page is forwarded.
        profilesListLiveData.postValue(Resource.loading())
        // Every emission from the use case's paginated ids is routed through postProfilesPage for
        // as long as the mediator has active observers.
        profilesListLiveData.addSource(profileDetailRepo.getProfileIdsPaginated(profileTypeConstants)) {
            postProfilesPage(profilesListLiveData, it)
        }
        return profilesListLiveData
    }

    override fun getUserMemberShip(): IStackInbox.ProfileMembershipType {
        return if (isCurrentUserPremium()) IStackInbox.ProfileMembershipType.PREMIUM
        else IStackInbox.ProfileMembershipType.FREE_USER
    }

    /**
     * Premium only when premiumStatus is exactly the lowercase string "true". Any other value,
     * including null, counts as a free user.
     */
    override fun isCurrentUserPremium() = "true" == preferenceHelper.memberInfo.premiumStatus


    /**
     * Same call as the non-refresh branch of getProfilesPaginated, but it creates no new stream.
     * Results appear on a stream built earlier for this profile type.
     */
    override fun loadMore(profileTypeConstants: ProfileTypeConstants) {
        profileDetailRepo.updateFilters(profileTypeConstants, mapOf())
    }

    companion object {
        /**
         * Copies fields one to one and turns numeric and boolean values into strings with
         * toString.
         */
        fun Profile.mapToMini(): MiniProfileData {

            return MiniProfileData().apply {
                membershipTag = account.membershipTag
                signatureProfile = other.maskNewProfile
                contacts_status = relationshipActions.contactStatus
                se = other.se
                age = basic.age.toString()
                gender = basic.gender
                memberlogin = account.memberlogin
                username = basic.username
                display_name = basic.displayName
                // The generic image path and the small-image path both take the small image. Both
                // stay null when there is no display picture.
                image_path = photoDetails.displayPicture?.smallImage
                photograph_small_img_path = photoDetails.displayPicture?.smallImage
                photograph_medium_img_path = photoDetails.displayPicture?.mediumImage
                photograph_semi_large_img_path = photoDetails.displayPicture?.semiLargeImage
                photograph_status = photoDetails.photoStatus.name
                lastonlinestatus = chatDetails.lastOnlineText
                chat_status = chatDetails.iconStatus().toString()
                height = briefInfo.height
                occupation = briefInfo.profession
                mother_tongue = briefInfo.motherTongue
                // A missing action status text becomes "", and a missing action date becomes "0".
                unified_actiondate = invitationDetails?.actionstatustext ?: ""
                unified_actiondate_ts = relationshipActions.actionDate?.toString() ?: "0"
                hidden = account.hidden
                caste = briefInfo.caste
                currentresidence = briefInfo.location
                postedby = account.postedBy
                lastonlinestatus_time = chatDetails.lastonlinestatus_time.toString()
                can_cancel = relationshipActions.can_cancel.toString()
                can_chat = relationshipActions.can_chat.toString()
                can_send_reminder = relationshipActions.can_send_reminder.toString()
                maybe_action = relationshipActions.maybe.toString()

                // Only the shield state and verified proofs are carried into the mini
                // verification.
                val miniVerification = Verification().apply {
                    shieldState = this@mapToMini.verification.shield_state
                    verifiedProofs = this@mapToMini.verification.verified_proofs
                }

                verification = miniVerification

                // Prefers an "imageTextv3" section and falls back to "imageTextv2".
                val gamifiedSection =
                    sections.firstOrNull { section -> section.section == "imageTextv3" }
                        ?: sections.firstOrNull { section -> section.section == "imageTextv2" }

                // When neither section exists, message and hideMessage keep whatever
                // MiniProfileData starts with.
                if (gamifiedSection != null) {
                    message = CustomMessage().apply {
                        // Uses the first data entry's value, or "" when the section has no data.
                        contactstatus_message = gamifiedSection.data?.firstOrNull()?.value ?: ""
                    }
                    hideMessage = gamifiedSection.isGamified
                }


            }
        }

    }

}
