/*
 * Read-side contract that loads a profile's draft message as Resource-wrapped LiveData and its
 * stored contact details, and reports whether a draft may be sent.
 */
package app.contact

import androidx.lifecycle.LiveData
import com.zalvara.android.data.network.models.ViewContactSOA.DraftMsgData
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.ui.matches.revamp.data.ProfileId
import phonebook.PhonebookDao.ContactDetails2

interface DraftRepository {

    fun loadDraftMessage(profileId: String): LiveData<Resource<DraftMsgData>>

    fun loadProfileState(profileId: ProfileId): LiveData<ContactDetails2>

    fun canSendDraft(): Boolean

}
