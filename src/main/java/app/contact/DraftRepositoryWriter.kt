/*
 * Has the same two loaders as DraftRepository, but replaces canSendDraft with updateRelationship,
 * which takes a profile id, se, message, meta key and relationship status.
 */
package app.contact

import androidx.lifecycle.LiveData
import com.zalvara.android.data.network.models.ViewContactSOA.DraftMsgData
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.model.relationship.MetaKey
import com.zalvara.android.model.relationship.RelationshipStatus
import com.zalvara.android.ui.matches.revamp.data.ProfileId
import phonebook.PhonebookDao.ContactDetails2

interface DraftRepositoryWriter {

    fun loadDraftMessage(profileId: String): LiveData<Resource<DraftMsgData>>

    fun loadProfileState(profileId: ProfileId): LiveData<ContactDetails2>

    /**
     * Returns nothing, so the outcome is not reported to the caller directly.
     */
    fun updateRelationship(profileId: String, se: String, message: String, metaKey: MetaKey, relationshipStatus: RelationshipStatus)
}
