package com.zalvara.android.ui.inbox.stack

import androidx.lifecycle.LiveData
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.repo.counts.CountValue
import com.zalvara.android.repo.profile.data.PaginatedList
import com.zalvara.android.ui.inbox.received.revamp.sorting.Sort
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants
import itsamatch.FreeItsAMatchInput
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Contract of the inbox stack (quick response): the repository that pages the received requests
 * and accepts or declines them, the view model's actions, and the events the screen receives.
 */
interface IStackInbox {

    /** Membership of a member as the stack shows it (crown and CTA set). */
    enum class ProfileMembershipType {
        FREE_USER,
        FREE_ACCESS,
        PREMIUM,
        PREMIUM_PLUS,
        SELECT,
        VIP
    }

    /**
     * What an accept or decline from the stack sends: the profile, the interest reference, where
     * the action came from and the message sent with it.
     */
    data class InputsForProfileActionV2(
        val profileID: String,
        val interest_reference: String,
        val event_location: String,
        val event_reference: String,
        val message: String? = ""
    ) {
        /** [profileID] under its camel-case name. */
        val profileId: String get() = profileID
    }

    /** The outcome of an accept or decline: the profile and the state it was moved to. */
    data class ProfileActionEntity(
        val profileId: String,
        val state: String
    )

    interface Repo {
        fun acceptProfile(input: InputsForProfileActionV2): LiveData<Resource<ProfileActionEntity>>

        fun declineProfile(input: InputsForProfileActionV2): LiveData<Resource<ProfileActionEntity>>

        fun getFilteredOutCount(): CountValue

        fun getProfilesPaginated(
            profileTypeConstants: ProfileTypeConstants,
            refresh: Boolean,
            sort: Sort
        ): LiveData<Resource<PaginatedList<String>>>

        fun getUserMemberShip(): ProfileMembershipType

        fun isCurrentUserPremium(): Boolean

        fun loadMore(profileTypeConstants: ProfileTypeConstants)
    }

    interface Actions {
        val headerCount: Int

        fun setExternalEventListener(eventListener: IStackEventListener)

        fun isCurrentUserPremium(): Boolean

        fun onAutoRedirectForEmptyStateComplete()

        fun declineAcceptedProfile(profileId: String)

        fun acceptProfile(input: InputsForProfileActionV2)

        fun declineProfile(input: InputsForProfileActionV2)

        fun allowFilterOutProfiles(allowFilteredOutProfiles: Boolean)

        fun start()

        fun subscribeToStackViewState(): MutableSharedFlow<StackInboxViewState>
    }

    /** Events the stack's view model sends to its screen. */
    interface IStackEventListener {
        fun showAcceptCelebrationFree(input: FreeItsAMatchInput)
    }
}
