/*
 * Supplies the data behind the relationship layer. Draft messages are fetched from ViewContactAPI
 * on the network executor and delivered through LiveData, contact details are read from
 * PhonebookDao, and a premium check reads stored member info. Results go out with postValue
 * because the work runs off the main thread.
 */
package app.contact

import javax.inject.Inject
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import executors.AppExecutors
import com.zalvara.android.data.network.models.ViewContactSOA.DraftMsgData
import com.zalvara.android.data.network.soa_api.view_contact.ViewContactAPI
import com.zalvara.android.data.preference.IPreferenceHelper
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.ui.matches.revamp.data.ProfileId
import phonebook.PhonebookDao
import javax.inject.Provider

class ViewContactRepositoryImpl @Inject constructor(
        private val phonebookDao: PhonebookDao,
        private val executors: AppExecutors,
        private val appPreferenceHelper: IPreferenceHelper,
        private val soaHeaderBundle: Provider<MutableMap<String, String>>,
        private val viewContactAPI: ViewContactAPI
) : DraftRepository {

    /**
     * Posts a loading Resource first and then queues the blocking fetch on the same executor, so
     * observers normally see loading before the result. If both posts land before the main thread
     * dispatches, LiveData delivers only the latest.
     */
    private fun startFetch(data: MutableLiveData<Resource<DraftMsgData>>, repo: ViewContactRepositoryImpl, profileID: String) {
        data.postValue(Resource.loading())
        repo.executors.networkIO().execute {
            fetchDraftMessage(repo, profileID, data)
        }
    }

    /**
     * getDraftMessage blocks the calling thread, so this runs only on the network executor. The
     * response status is kept, but the data is narrowed to messages.data, which is null if any
     * level is missing.
     */
    private fun fetchDraftMessage(repo: ViewContactRepositoryImpl, profileID: String, data: MutableLiveData<Resource<DraftMsgData>>) {
        repo.viewContactAPI.getDraftMessage(profileID).let {
            data.postValue(it.modifyData(it.data?.messages?.data))
        }
    }

    /**
     * Returns the LiveData at once, empty until the executor runs. The work goes to networkIO
     * twice: once here and once again inside startFetch.
     */
    override fun loadDraftMessage(profileId: String): LiveData<Resource<DraftMsgData>> {
        val data = MutableLiveData<Resource<DraftMsgData>>()
        executors.networkIO().execute {
            startFetch(data, this, profileId)
        }

        return data
    }


    override fun loadProfileState(profileId: ProfileId): LiveData<PhonebookDao.ContactDetails2> {
        return phonebookDao.loadContact(profileId.id)
    }

    /**
     * Only the exact string "true" passes; null, "TRUE" or "1" all give false.
     */
    override fun canSendDraft(): Boolean {
        return "true" == appPreferenceHelper.memberInfo.premiumStatus
    }

}
