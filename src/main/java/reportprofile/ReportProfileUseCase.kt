package reportprofile

import app.chat.dialog.EventJourney
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.model.profile.menu.IProfileOption
import com.zalvara.android.model.relationship.MetaKey
import com.zalvara.android.repo.profile.data.ProfileOptionData
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants
import javax.inject.Inject

/** A misuse report of a profile: the category and message the report screen returned. */
data class ReportProfileRequest(
    val profileId: String,
    val category: String,
    val message: String,
    val profileType: ProfileTypeConstants?,
    val journey: EventJourney
)

/** Sends a misuse report (which also blocks the profile) through the profile-option service, on the calling thread. */
class ReportProfileUseCase @Inject constructor(private val repo: IProfileOption.Repo) {

    fun report(request: ReportProfileRequest): Resource<ProfileOptionData> = repo.reportMisuseSync(
        IProfileOption.UseCase.ProfileOptionDataHolder(
            MetaKey(eventJourney = request.journey, fromAction = "report_misuse", profileIdL = request.profileId),
            ProfileOptionData(
                profileid = request.profileId,
                status = "blocked",
                category = "Member Misuse -" + request.category,
                comment = request.message,
                ids = emptyList(),
                profileType = request.profileType
            )
        )
    )
}

/** The report use case, under the name the chat window injects it. */
typealias ReportProfile = ReportProfileUseCase

/** A misuse report of [profileId], as the chat window builds it: the report screen's [reason] is its message. */
fun ReportProfileParams(
    profileId: String,
    category: String,
    reason: String,
    profileType: ProfileTypeConstants?,
    eventJourney: EventJourney
) = ReportProfileRequest(profileId, category, reason, profileType, eventJourney)
