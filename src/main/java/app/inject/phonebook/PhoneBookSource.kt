/*
 * Defines what a phone book caller uses: start loading for a profile type, refresh, observe a
 * paged list of strings wrapped in Resource as LiveData, and read a pair of quota counts.
 */
package app.inject.phonebook

import androidx.lifecycle.LiveData
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.repo.profile.data.PaginatedList
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants

interface PhoneBookSource {
    fun refreshPhoneBook()

    fun getPhoneBook(): LiveData<Resource<PaginatedList<String>>>

    fun init(profileType: ProfileTypeConstants)

    fun getContactQuota(): Pair<Int, Int>
}
