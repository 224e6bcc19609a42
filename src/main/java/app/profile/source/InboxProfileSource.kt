/*
 * Profile source for the INBOX decorator. Observing returns the DAO's inbox-profile LiveData, and
 * refreshing goes through BaseProfileSource with type INBOX. ProfileRepository selects it by that
 * type.
 */
package app.profile.source

import androidx.lifecycle.LiveData
import app.chat.block.ProfileViewModelContract
import dao.ProfileDao
import com.zalvara.android.repo.profile.decorators.DECORATOR
import com.zalvara.android.ui.profile.detail.data.Profile

class InboxProfileSource(private val profileDao: ProfileDao,profileDetailRepo: ProfileViewModelContract): BaseProfileSource(profileDetailRepo) {

    override val type: DECORATOR = DECORATOR.INBOX

    override fun observeProfile(profileId: String): LiveData<Profile> = profileDao.observeInboxProfile(profileId)
}
