/*
 * Implements PhoneBookSource by forwarding each call. Profile-list work goes to the injected
 * ProfileViewModelContract, and the contact quota is read from IPreferenceHelper.
 */
package app.inject.phonebook

import androidx.lifecycle.LiveData
import app.chat.block.ProfileViewModelContract
import com.zalvara.android.data.preference.IPreferenceHelper
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.repo.profile.data.PaginatedList
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants
import javax.inject.Inject

class PhoneBookRepository @Inject constructor(
        private val repo: ProfileViewModelContract,
        private val appPreferenceHelper: IPreferenceHelper
): PhoneBookSource {

    /**
     * Refreshing and getPhoneBook both use the inbox_phone_book type. The refresh passes an empty
     * filter map.
     */
    override fun refreshPhoneBook() {
        repo.updateFilters(ProfileTypeConstants.inbox_phone_book, emptyMap())
    }

    override fun getPhoneBook(): LiveData<Resource<PaginatedList<String>>> {
        return repo.getProfileIdsPaginated(ProfileTypeConstants.inbox_phone_book)
    }

    /**
     * Unlike the other calls, init takes its profile type from the caller and passes null along
     * with an empty filter map.
     */
    override fun init(profileType: ProfileTypeConstants) {
        repo.loadSearchProfiles(profileType, null, emptyMap())
    }

    override fun getContactQuota(): Pair<Int, Int> {
        return appPreferenceHelper.getTotalContactQuota()
    }

}
