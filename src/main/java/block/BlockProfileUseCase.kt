package block

import app.chat.dialog.EventJourney
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.model.profile.menu.IProfileOption
import com.zalvara.android.model.relationship.MetaKey
import com.zalvara.android.repo.profile.data.ProfileOptionData
import javax.inject.Inject

/** A profile to block: its id, the journey's id and the journey it was blocked from. */
data class BlockProfileParams(val profileId: String, val journeyId: String, val eventJourney: EventJourney)

/** Blocks a profile through the profile-option service, on the calling thread. */
class BlockProfileUseCase @Inject constructor(private val repo: IProfileOption.Repo) {

    fun block(params: BlockProfileParams): Resource<ProfileOptionData> = repo.blockProfileSync(
        IProfileOption.UseCase.ProfileOptionDataHolder(
            MetaKey(eventJourney = params.eventJourney, fromAction = "block", profileIdL = params.profileId),
            ProfileOptionData(
                profileid = params.profileId,
                status = "blocked",
                ids = emptyList(),
                profileType = params.eventJourney.profileType
            )
        ),
        true
    )
}
