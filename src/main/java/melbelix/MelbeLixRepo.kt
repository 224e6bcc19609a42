/*
 * Collects profile ids for a bulk connect request and sends them in one call, and loads avatar
 * data for the same bulk-interest profile type. `addProfileId` fills an ordered set of ids.
 * `sendAllConnects` then reads the next page key from the paging store and posts every collected
 * id under that key, with fixed metadata and the user's message. `getAvatarUrlsForAllProfiles`
 * maps the stored profile details to url and caption pairs and asks the paging store for the
 * total.
 */
package melbelix

import profilerepo.ProfileContactUseCase
import app.di.ProfilePagingStore
import com.zalvara.android.data.network.models.Metadata
import com.zalvara.android.data.network.soa_api.request.Message
import com.zalvara.android.data.network.soa_api.request.PostMultipleBody
import com.zalvara.android.data.network.soa_api.request.RelationshipPostMultipleData
import com.zalvara.android.data.network.soa_api.request.RequestAPI
import com.zalvara.android.data.network.soa_api.request.RequestType
import com.zalvara.android.data.preference.IPreferenceHelper
import com.zalvara.android.data.preference.getMemberLogin
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants
import com.zalvara.android.utils.constants.AppConstants
import profile.ProfileDetailEntity

class MelbeLixRepo(private val profileDetailRepo: ProfileContactUseCase,
                       private val preferenceHelper : IPreferenceHelper,
                       private val requestApi : RequestAPI, private val pageRepo : ProfilePagingStore) : MelbeLixRepository
{

    companion object{
        private val  TAG = "MelbeLixRepo"
    }

    // The `LinkedHashSet` drops duplicate ids and keeps the order in which they were added, and
    // that order is the order of the ids sent.
    private val pendingProfileIds = LinkedHashSet<String>()

    // Every request carries the same fixed event labels, the direct entry point and the OS
    // constant as the platform.
    private fun buildMetadata(): Metadata {
        return Metadata().apply {
            se = ""
            entryPoint = "direct"
            evtLoc = "resurface_new"
            eventLoc = "resurface_new"
            evtRef = "resurface_new"
            eventReferrer = "resurface_new"
            actionSource = "searchresult"
            platform = AppConstants.OS
        }
    }

    // Always returns `bulk_interest`, so sending, key lookup and counting all use one profile
    // type.
    private fun getProfileType(): ProfileTypeConstants {

        return ProfileTypeConstants.bulk_interest
    }

    private suspend fun sendConnects(pageKey: String,
                                     pendingProfileIds: List<String>,
                                     metadata: Metadata,
                                     messageText: String,) {
        val memberLogin = preferenceHelper.getMemberLogin()
        val requestType = RequestType.CONNECT
        // `rq_id` carries the page key. The request is sent as not visible, with an empty `list`,
        // and every target profile goes in `ids`.
        val requestData = RelationshipPostMultipleData(
            is_visible = false,
            list = emptyList(),
            me = memberLogin,
            request = requestType,
            rq_id = pageKey,
            ids = pendingProfileIds
        )

        val body = PostMultipleBody(
            requestData = requestData,
            metaData = metadata,
            textMessage = Message(messageText)
        )

        requestApi.saveMultipleRequest(memberLogin, body)
    }

    override fun addProfileId(profileId: String) {
        pendingProfileIds.add(profileId)
    }

    override suspend fun sendAllConnects(messageText: String) {
        val profileType = getProfileType()
        // If there is no next page data or no page key, nothing is sent and no error is raised.
        val nextPageData = pageRepo.getNextPagingData(profileType)
        val pageKey = nextPageData?.pageKey
        pageKey?.let {
            val finalRqId = pageKey
            // A snapshot of the set is taken, so ids added while the request is in flight do not
            // change this request.
            val profileIds = pendingProfileIds.toList()
            val metadata = buildMetadata()

            sendConnects(finalRqId, profileIds, metadata, messageText)
        }

    }

    override suspend fun getAvatarUrlsForAllProfiles(): AvatarStats {
        val profileTypeKeys = profileDetailRepo.getProfileTypeKeys(getProfileType())

        val profileDetailEntities : List<ProfileDetailEntity> =profileDetailRepo.getProfilesByIds(profileTypeKeys)
        val urls: List<Pair<String, String>> = profileDetailEntities.map { entry ->
            val url = entry.url.orEmpty()
            val caption = entry.caption

            Pair(url, caption)
        }
        // The number of keys found is passed along, so the paging store decides the final total.
        val totalCount = pageRepo.getTotalCount(getProfileType(), profileTypeKeys.size)
        return AvatarStats(urls,totalCount)
    }
}
