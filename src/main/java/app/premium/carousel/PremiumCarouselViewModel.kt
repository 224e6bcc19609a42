/*
 * Turns a profile id into a carousel card state. loadProfile posts the id, and switchMap fetches
 * that profile's details from the repository. cardStates maps each successful result to
 * ShowWriteMessage when the member is already contacted, and to ShowProfileCard otherwise.
 */
package app.premium.carousel

import javax.inject.Inject
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import app.chat.block.ProfileViewModelContract
import app.chat.listener.StringConstants
import com.melvozo.helpers.arch.Status
import com.zalvara.android.data.preference.IPreferenceHelper
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.ui.profile.detail.data.GenderEnum
import com.zalvara.android.ui.profile.detail.data.Profile
import com.zalvara.android.utils.stringloader.IStringLoader

class PremiumCarouselViewModel @Inject constructor(
    repo : ProfileViewModelContract,
    private val stringLoader: IStringLoader,
    private val stringConstant: StringConstants,
    private val contactDirectlyUiCase: ContactStatusChecker,
    private val prefs: IPreferenceHelper
) {
    val profileIdSource by lazy {
        MutableLiveData<String>()
    }

    val profileDetails : LiveData<Resource<Profile>> by lazy {
        // switchMap drops the previous repository source when a new id arrives, so only the latest
        // requested profile produces states.
        Transformations.switchMap(profileIdSource) { repo.getProfileDetails(it) }
    }

    val cardStates : MediatorLiveData<PremiumCarouselState> by lazy {
        MediatorLiveData<PremiumCarouselState>().apply {
            addSource(profileDetails) { resource ->
                when (resource.status) {
                    // Loading and error results are ignored, so the last posted state stays in
                    // place.
                    Status.SUCCESS -> {
                        resource.data?.let {
                            postValue(it.toState())
                        }
                    }
                    else -> {}
                }
            }
        }
    }

    val states : LiveData<PremiumCarouselState> get() = cardStates

    fun loadProfile(profileId: String) {
        // postValue can be called from any thread; ids posted before the main thread runs collapse
        // into the last one.
        profileIdSource.postValue(profileId)
    }

    private fun Profile.toState(): PremiumCarouselState {
        // Connecting is blocked only when the profile's block_connect flag is set and the stored
        // premium status equals the string "true".
        val blockConnect = relationshipActions.block_connect
                && "true" == (prefs.memberInfo.premiumStatus)

        val contactStatusEnum = relationshipActions.contactStatusEnum()

        return if (contactDirectlyUiCase.isContacted(contactStatusEnum)){
            // The message text follows the profile's gender: the male string for MALE, and the
            // female string for any other value.
            ShowWriteMessage(toPremiumCarouselData(blockConnect), if (GenderEnum.getEnum(basic.gender) == GenderEnum.MALE) stringLoader.getStringResource(
                stringConstant.messageForMale()
            ) else stringLoader.getStringResource(stringConstant.messageForFemale()))
        } else {
            ShowProfileCard(toPremiumCarouselData(blockConnect))
        }
    }
}
