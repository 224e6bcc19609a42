package matching

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import app.chat.block.ProfileViewModelContract
import app.match.ItsAMatchState
import com.zalvara.android.data.preference.PreferenceUtil
import itsamatch.FreeItsAMatchInput
import itsamatch.ItsAMatchUseCase
import kotlinx.coroutines.Dispatchers
import javax.inject.Inject

/**
 * [ItsAMatchUseCase] on the profile store: an action made a match when the profile's relationship
 * is now accepted. The celebration is on unless the remote flag "accept_celebration" is "false".
 */
class ItsAMatchUseCaseImpl @Inject constructor(
    private val profileRepo: ProfileViewModelContract,
    private val preferenceUtil: PreferenceUtil
) : ItsAMatchUseCase {

    override fun invoke(profileId: String): LiveData<ItsAMatchState> = liveData(Dispatchers.IO) {
        emit(ItsAMatchState.Loading)
        val state = try {
            // A profile the store cannot find is no match.
            val profile = profileRepo.fetchProfile(profileId)
            if (profile != null && isAccepted(profile.relationshipActions.contactStatus)) ItsAMatchState.Match(profile)
            else ItsAMatchState.NoMatch
        } catch (e: Exception) {
            ItsAMatchState.Error(e.message)
        }
        emit(state)
    }

    override fun isCelebrationEnabled(): Boolean =
        !preferenceUtil.getPreference("accept_celebration").equals("false", ignoreCase = true)

    override suspend fun fetchAcceptCelebration(profileId: String): Pair<String, FreeItsAMatchInput?>? {
        if (!isCelebrationEnabled()) return null
        val profile = try {
            profileRepo.fetchProfile(profileId)
        } catch (e: Exception) {
            return null
        } ?: return null
        return if (isAccepted(profile.relationshipActions.contactStatus)) profileId to null else null
    }

    private fun isAccepted(status: String?): Boolean =
        status?.trim()?.startsWith("accepted", ignoreCase = true) == true
}
