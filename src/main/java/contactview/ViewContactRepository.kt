/*
 * Implements ViewContactRepo by running contact-detail fetches, SMS sends and contact requests on
 * the networkIO executor, and error-label lookups on the diskIO executor. Results come back
 * through a fresh MutableLiveData made per call and filled with postValue from the worker. Send
 * and request calls return nothing to the caller. The member login is read from preferences on
 * every outgoing request, and a sent SMS is stored through phonebookDao only when the API reports
 * success.
 */
package contactview

import javax.inject.Inject
import executors.AppExecutors
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.chat.dialog.EventJourney
import app.di.ProfilePagingStore
import app.tracking3.TrackerManager
import com.melvozo.helpers.arch.Status
import com.zalvara.android.data.Dao.ErrorLabelMapping
import com.zalvara.android.data.network.models.ViewContactSOA.ViewContactResponseData
import com.zalvara.android.data.network.models.ViewContactSOA.Status.MessageShortCodes
import com.zalvara.android.data.network.soa_api.request.Message
import com.zalvara.android.data.network.soa_api.request.PostBody
import com.zalvara.android.data.network.soa_api.request.RelationshipPostData
import com.zalvara.android.data.network.soa_api.request.RequestAPI
import com.zalvara.android.data.network.soa_api.request.RequestType
import com.zalvara.android.data.network.soa_api.sms.SendSMSAPI
import com.zalvara.android.data.network.soa_api.view_contact.ViewContactAPI
import com.zalvara.android.data.preference.AppPreferenceHelper
import com.zalvara.android.data.preference.getMemberLogin
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.model.relationship.GlobalMembership
import com.zalvara.android.model.relationship.MetaKey
import com.zalvara.android.model.relationship.RelationshipCtaEvents
import com.zalvara.android.repo.BaseProfileOptionRepo
import com.zalvara.android.repo.ErrorLabelRepo
import com.zalvara.android.tracking.TrackableEvent
import com.zalvara.android.ui.profile.detail.data.GenderEnum
import com.zalvara.android.ui.relationship.views.MembershipTextMapper
import phonebook.PhonebookDao
import java.util.Locale
import viewcontact.ViewContactRepo
import dao.ProfileDao

/**
 * pageRepo and profildDao are only handed to BaseProfileOptionRepo; the other dependencies back
 * the fetch, request, SMS, tracking and label calls below.
 */
open class ViewContactRepository @Inject constructor(private val context: Context,
                            val api: ViewContactAPI,
                            val requestApi: RequestAPI,
                            private val executors: AppExecutors,
                            val errorlblRepo: ErrorLabelRepo,
                            pageRepo: ProfilePagingStore,
                            profildDao: ProfileDao,
                            val phonebookDao: PhonebookDao,
                            val preferenceHelper: AppPreferenceHelper,
                            val smsAPI: SendSMSAPI,
                            private val tracker: TrackerManager
): BaseProfileOptionRepo(errorlblRepo, pageRepo, profildDao),
    ViewContactRepo {

    override fun getContactDetails(profileId: String, eventJourney: EventJourney): LiveData<Resource<ViewContactResponseData>> {

        // A new LiveData per call: it first gets a loading Resource and then, if the API returns
        // one, its Resource, so observers see at most two values from this call.
        val result = MutableLiveData<Resource<ViewContactResponseData>>()

        executors.networkIO().execute {
            fetchContactDetails(result, profileId, eventJourney)
        }

        // Dispatched on the caller's thread as soon as the fetch is queued, so the view is tracked
        // whether or not the fetch later succeeds.
        trackViewContact(profileId)

        return result
    }

    override fun sendMessage(profileId: String, message: String, metaKey: MetaKey) {

        // Fire-and-forget: the caller gets no result, and only a successful send is recorded
        // locally.
        executors.networkIO().execute {
            sendSms(metaKey, message, profileId)
        }
    }

    override fun requestContact(profileId: String, metaKey: MetaKey) {

        executors.networkIO().execute {
            saveContactRequest(metaKey, profileId)
        }
    }

    override fun getErrorLabel(shortcode: MessageShortCodes, displayName: String,  gender: GenderEnum, membershipsTag: String): LiveData<ErrorLabelMapping> {

        val result = MutableLiveData<ErrorLabelMapping>()

        // The returned LiveData holds no value until errorlblRepo's lookup finishes on the diskIO
        // executor.
        executors.diskIO().execute {
            loadErrorLabel(result, shortcode, displayName, gender, membershipsTag)
        }

        return result
    }

    /**
     * Same as sendMessage, except the caller's se replaces the one carried in the metadata.
     */
    override fun sendMessageWithSe(profileId: String, se: String, message: String, metaKey: MetaKey) {

        executors.networkIO().execute {
            sendSmsWithSe(metaKey, se, message, profileId)
        }
    }

    /**
     * Runs synchronously on the caller's thread; a tag that parseMembership cannot match gets the
     * free membership label.
     */
    override fun getMembershipLabel(membershipsTag: String): String {
        return MembershipTextMapper(context).membershipWordLabel(parseMembership(membershipsTag))
    }

    private fun saveContactRequest(metaKey: MetaKey, profileId: String) {
        val metaData = metaKey.toMetaData()
        // The API response is not read, so a failed request leaves no trace here; the member login
        // is read from preferences twice for the same request.
        requestApi.saveRequest(getMemberLogin(preferenceHelper), PostBody(RelationshipPostData(profileId = profileId, memberLogin = getMemberLogin(preferenceHelper), type = RequestType.CONTACT), metaData, Message("")))
    }

    private fun sendSms(metaKey: MetaKey, message: String, profileId: String) {

        val metaData = metaKey.toMetaData()

        // se is sent both inside metaData and as its own field of the body.
        val response = smsAPI.sendSms(getMemberLogin(preferenceHelper), SendSMSAPI.SendSmsBody(message, profileId, metaData, metaData.se))

        // A null response or any non-success status skips saving, so the phonebook only gets
        // messages the API confirmed.
        if(response?.status == Status.SUCCESS) {
            phonebookDao.saveSentMessage(profileId, message)
        }
    }

    private fun sendSmsWithSe(metaKey: MetaKey, se: String, message: String, profileId: String) {

        // copy keeps the rest of the metadata and replaces only se, which then also fills the
        // body's separate se field.
        val metaData = metaKey.toMetaData().copy(se = se)

        val response = smsAPI.sendSms(getMemberLogin(preferenceHelper), SendSMSAPI.SendSmsBody(message, profileId, metaData, metaData.se))

        if(response?.status == Status.SUCCESS) {
            phonebookDao.saveSentMessage(profileId, message)
        }
    }

    private fun trackViewContact(profileId: String) {

        tracker.dispatch(mapOf(
            "profile_id" to profileId,
            "event_type" to TrackableEvent.relation_cta.toString(),
            "action" to RelationshipCtaEvents.view_contact.toString()
        ))

    }

    private fun fetchContactDetails(result: MutableLiveData<Resource<ViewContactResponseData>>, profileId: String, eventJourney: EventJourney) {

        // postValue is used because this runs on a background thread; the loading state is posted
        // before the blocking API call.
        result.postValue(Resource.loading())

        val apiResponse = api.getContactDetails(profileId, eventJourney)

        // When the API returns null nothing more is posted, leaving observers on the loading
        // state.
        if (apiResponse != null)
            result.postValue(apiResponse)

    }

    private fun loadErrorLabel(result: MutableLiveData<ErrorLabelMapping>, shortcode: MessageShortCodes, displayName: String, gender: GenderEnum, membershipsTag: String) {

        val errorLabel = errorlblRepo.getErrorLabelMapping(shortcode.name.lowercase(Locale.ROOT), displayName, gender, membershipsTag)

        result.postValue(errorLabel)
    }

    // Unknown membership tags fall back to free membership.
    private fun parseMembership(membershipsTag: String): GlobalMembership {

        // valueOf needs the exact, case-sensitive constant name, so a tag differing only in case
        // also falls back.
        return try {
            GlobalMembership.valueOf(membershipsTag)
        } catch (ex: Exception) {
            GlobalMembership.free
        }
    }
}
