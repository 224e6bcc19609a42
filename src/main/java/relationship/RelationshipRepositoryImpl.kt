/*
 * sendAction delivers a loading result at once and runs post on the network executor. It turns
 * post's Void result into an ActionResponse result and, on success, clears a sent connect note and
 * tracks the action. It then delivers the outcome through the main-thread executor. updateStatus
 * writes to the cached profile on the disk executor, while getRelationshipData reads the same
 * cache on the caller's thread.
 */
package relationship

import app.di.ProfilePagingStore
import app.tracking3.TrackerManager
import chat.special.MessageSender
import com.melvozo.helpers.arch.Status
import com.zalvara.android.data.network.soa_api.base.BaseAPI
import com.zalvara.android.data.network.soa_api.request.RequestAPI
import com.zalvara.android.data.network.soa_api.request.RequestBodyPreparer
import com.zalvara.android.data.preference.AppPreferenceHelper
import com.zalvara.android.data.preference.PremiumMessagePreferenceWriter
import com.zalvara.android.data.retrofitwrapper.NetworkHandler
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.model.relationship.ACTIONS
import com.zalvara.android.model.relationship.ActionResponse
import com.zalvara.android.model.relationship.MetaKey
import com.zalvara.android.model.relationship.RelationshipStatus
import com.zalvara.android.repo.BaseProfileOptionRepo
import com.zalvara.android.repo.ErrorLabelRepo
import dao.ProfileDao
import database.RelationshipDao
import executors.AppExecutors
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * [RelationshipRepository] on the member API: an action is posted from the network executor with
 * the member's login, device and tracking metadata; the callback gets loading and then the
 * outcome (on the main thread), a refusal carrying the label of the server's short code for that
 * profile. A stored status is written onto the cached profile.
 */
class RelationshipRepositoryImpl(
    api: RequestAPI,
    dao: RelationshipDao,
    private val appExecutors: AppExecutors,
    private val preferenceHelper: AppPreferenceHelper,
    private val preparer: RequestBodyPreparer,
    private val messageWriter: PremiumMessagePreferenceWriter,
    sendChatCodePacket: MessageSender,
    errorLabelRepo: ErrorLabelRepo,
    pageRepo: ProfilePagingStore,
    profileDao: ProfileDao,
    private val tracker: TrackerManager
) : BaseProfileOptionRepo(errorLabelRepo, pageRepo, profileDao), RelationshipRepository {

    /**
     * A single POST to the member's actions path. The login is put into the path without escaping
     * (encoded = true), and the response body is discarded (Call<Void>).
     */
    internal interface Service {
        @POST("api/profiles/{memberlogin}/actions")
        fun sendAction(
            @Path(value = "memberlogin", encoded = true) memberLogin: String,
            @HeaderMap headers: Map<String, String>,
            @Body body: Map<String, @JvmSuppressWildcards Any?>
        ): Call<Void>
    }

    /**
     * As an object, the client is shared by every instance, and the service is created from
     * BaseAPI on first use.
     */
    private object Client : BaseAPI() {
        val service: Service by lazy { createService(Service::class.java) }
    }

    override fun updateStatus(profileId: String, status: RelationshipStatus) {
        // The write happens later on the disk executor, so a read straight after this call may
        // still return the old status.
        appExecutors.diskIO().execute {
            // A profile that is not cached gets no stored status.
            val profile = profileDao.findProfile(profileId) ?: return@execute
            // The status is stored as its enum name in lower case.
            profileDao.insert(
                profile.copy(
                    relationshipActions = profile.relationshipActions.copy(contactStatus = status.name.lowercase())
                )
            )
        }
    }

    /**
     * This runs on the caller's thread. Ids without a cached profile are dropped, so the list can
     * be shorter than profileIds; it keeps their order.
     */
    override fun getRelationshipData(profileIds: List<String>): List<RelationshipRepository.RelationshipData> =
        profileIds.mapNotNull { id ->
            profileDao.findProfile(id)?.let {
                RelationshipRepository.RelationshipData(id, com.zalvara.android.ui.view_contact.ViewContactTypes.toRelationshipStatus(it.contactStatus))
            }
        }

    override fun sendAction(
        action: ACTIONS,
        profileId: String,
        metaKey: MetaKey,
        callback: (Resource<ActionResponse>) -> Unit,
        options: RelationshipRepository.ActionOptions
    ) {
        // The same ActionResponse tags both the loading result and the final result, so the
        // callback can tell which profile and action each belongs to.
        val actionResponse = ActionResponse(profileId, action)
        // The loading result is queued to the main thread before the network work starts.
        deliver(callback, Resource.loading(actionResponse))
        appExecutors.networkIO().execute {
            val result = post(action, profileId, metaKey, options).modifyData(actionResponse)
            // Clearing the note and tracking happen only on SUCCESS. A failed or refused action
            // leaves the connect note stored.
            if (result.status == Status.SUCCESS) {
                // A sent connect note is used up; the next connect starts from the standard text.
                if (action == ACTIONS.CONNECT && options.message != null) messageWriter.clearConnectMessage()
                // skipTracking suppresses only the analytics event. The note is still cleared.
                if (!options.skipTracking) {
                    tracker.dispatch(
                        mapOf(
                            "event_type" to "relationship_action",
                            "action" to action.name.lowercase(),
                            "profile_id" to profileId
                        )
                    )
                }
            }
            // The outcome goes to the callback whether or not it succeeded, after the loading
            // result.
            deliver(callback, result)
        }
    }

    /** The call itself, on the calling thread; a refusal gets the label of its short code. */
    private fun post(
        action: ACTIONS,
        profileId: String,
        metaKey: MetaKey,
        options: RelationshipRepository.ActionOptions
    ): Resource<Void> {
        // This is empty when no member login is stored.
        val memberLogin = preferenceHelper.memberInfo.memberLogin.orEmpty()
        // A null message is still put in the map, as a null value.
        val body = preparer.prepare(
            mapOf(
                "profileid" to profileId,
                "action" to action.name.lowercase(),
                "message" to options.message,
                "metadata" to metaKey.toMetaData()
            )
        )
        // The headers start without a token. The access token is added only when one is stored.
        val headers = BaseAPI.getHeaderWithoutToken().apply {
            preferenceHelper.abcToken?.let { put(BaseAPI.HEADER_ACCESS_TOKEN, it) }
        }
        // handle runs the call on the current thread, which here is the network executor.
        val response = NetworkHandler(Client.service.sendAction(memberLogin, headers, body)).handle()
        if (response.status == Status.UNSUCCESSFUL) {
            val error = response.errorModel
            // The label is looked up by the server's short code for this profile. Without a short
            // code or an error model, label stays null.
            val label = error?.message_shortcode?.let { getError(profileId, it) }
            // Each of the label's fields replaces the server's only when non-null. For example, a
            // label with a message but no header keeps the server's header.
            response.errorModel = error?.copy(message = label?.message ?: error.message, header = label?.header ?: error.header)
        }
        return response
    }

    private fun deliver(callback: (Resource<ActionResponse>) -> Unit, result: Resource<ActionResponse>) {
        // Every result, loading included, reaches the callback on the main thread.
        appExecutors.mainThread().execute { callback(result) }
    }
}
