/*
 * Loads a profile by picking the injected ProfileSource whose type matches the decorator and
 * relaying its LiveData through a MediatorLiveData. It first posts a loading state. Each later
 * emission is completed with the current member's gender, an optional photo path and a preference
 * flag, then posted as success. When asked, the refresh starts only after the observer is
 * attached.
 */
package app.profile.source

import javax.inject.Inject
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.zalvara.android.data.preference.IPreferenceHelper
import com.zalvara.android.data.preference.PreferenceUtil
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.repo.profile.decorators.DECORATOR
import com.zalvara.android.ui.profile.detail.data.PhotoStatus
import com.zalvara.android.ui.profile.detail.data.Profile

class ProfileRepository @Inject constructor(private val prefs: IPreferenceHelper,
                        private val prefUtil: PreferenceUtil,
                        private val decoratedSources: Set<@JvmSuppressWildcards ProfileSource>) :
    ProfileLoader {

    override fun loadProfile(
        profileId: String,
        decorator: DECORATOR,
        refresh: Boolean
    ): LiveData<Resource<Profile>> {
        // Throws IllegalArgumentException when no injected source has this type; if several match,
        // find takes the first one in the set's iteration order.
        val decoratedSource = decoratedSources.find {
            it.type == decorator
        } ?: throw IllegalArgumentException("Decorator Source Not Found")

        val result = MediatorLiveData<Resource<Profile>>()
        result.postValue(Resource.loading(null))

        result.addSource(decoratedSource.observeProfile(profileId)) {
            val privateStatusList = listOf(PhotoStatus.show_photo.toString(),PhotoStatus.password.toString(),PhotoStatus.when_i_contact.toString(),PhotoStatus.only_when_i_contact.toString())
            // The member's image path is passed only when their photo status is one of the four
            // listed values; otherwise it is null.
            val photoPath = if (privateStatusList.contains(prefs.memberInfo.photoGraphStatus)) prefs.memberInfo.imagePath else null
            // A null emission skips completion but is still posted as success(null).
            it?.makeCompleteProfile(prefs.memberInfo.gender, photoPath, isNriPlus())
            result.postValue(Resource.success(it))
        }

        if (refresh) {
            decoratedSource.refreshProfile(profileId)
        }

        return result
    }

    private fun isNriPlus(): Boolean {
        // True only when the stored value equals "true" ignoring case; a missing value gives
        // false.
        return prefUtil.getPreference("is_member_nri_plus")?.equals("true", ignoreCase = true) ?: false
    }
}
