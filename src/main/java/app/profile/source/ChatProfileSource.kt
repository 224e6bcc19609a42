package app.profile.source

import androidx.lifecycle.LiveData
import app.chat.block.ProfileViewModelContract
import com.zalvara.android.repo.profile.decorators.DECORATOR
import com.zalvara.android.ui.profile.detail.data.Profile
import dao.ProfileDao

/** The profiles of the chat window and the chat rows, as the listings stored them, read with the chat decorator. */
class ChatProfileSource(private val profileDao: ProfileDao, profileDetailRepo: ProfileViewModelContract) : BaseProfileSource(profileDetailRepo) {

    override val type: DECORATOR = DECORATOR.CHAT

    override fun observeProfile(profileId: String): LiveData<Profile> = profileDao.observeById(profileId)
}
