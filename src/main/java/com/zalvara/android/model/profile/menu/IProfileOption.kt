package com.zalvara.android.model.profile.menu

import androidx.lifecycle.LiveData
import app.chat.dialog.EventJourney
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.model.relationship.MetaKey
import com.zalvara.android.repo.profile.data.ProfileOptionData

/**
 * The profile menu (shortlist, block, report, don't show again...): [UseCase] builds the menu and
 * runs a chosen option, [Repo] sends the option to the server.
 */
interface IProfileOption {

    interface UseCase {

        /** The menu for the profile's current relationship status. */
        fun getProfileMenu(profileId: String): LiveData<List<ProfileMenu>>

        /** Picks which menu variant the next menus are built for. */
        fun setOptionMode(option: ProfileOptionsUseCase.OptionMode)

        /** Runs the chosen option; the result carries the option name as its data. */
        fun onProfileMenuOptionClick(data: ProfileOptionDataHolder): LiveData<Resource<String>>

        /**
         * An option chosen on a profile: [option] is the action name ("block", "report"...),
         * [extras] any fields the option needs (e.g. the report message), [eventJourney] where it
         * was chosen. The second constructor builds the request the [Repo] sends: the tracking
         * [metaKey] and the option [data].
         */
        data class ProfileOptionDataHolder(
            val profileId: String,
            val option: String,
            val extras: Map<String, String>? = null,
            val eventJourney: EventJourney = EventJourney()
        ) {
            lateinit var metaKey: MetaKey
                private set

            lateinit var data: ProfileOptionData
                private set

            constructor(metaKey: MetaKey, data: ProfileOptionData) : this(
                profileId = data.profileid ?: data.profileids?.firstOrNull() ?: "",
                option = data.status.orEmpty(),
                eventJourney = metaKey.eventJourney
            ) {
                this.metaKey = metaKey
                this.data = data
            }
        }
    }

    interface Repo {

        /** Blocks the profile ([enable]) or unblocks it. */
        fun blockProfile(profileOptionData: UseCase.ProfileOptionDataHolder, enable: Boolean): LiveData<Resource<ProfileOptionData>>

        /** [blockProfile] on the calling thread. */
        fun blockProfileSync(profileOptionData: UseCase.ProfileOptionDataHolder, enable: Boolean): Resource<ProfileOptionData>

        /** Adds the profile to the shortlist ([enable]) or removes it. */
        fun shortlistProfile(profileOptionData: UseCase.ProfileOptionDataHolder, enable: Boolean): LiveData<Resource<ProfileOptionData>>

        fun dontShowAgain(profileOptionData: UseCase.ProfileOptionDataHolder): LiveData<Resource<ProfileOptionData>>

        fun reportMisuse(profileOptionData: UseCase.ProfileOptionDataHolder): LiveData<Resource<ProfileOptionData>>

        /** [reportMisuse] on the calling thread. */
        fun reportMisuseSync(profileOptionData: UseCase.ProfileOptionDataHolder): Resource<ProfileOptionData>
    }
}
