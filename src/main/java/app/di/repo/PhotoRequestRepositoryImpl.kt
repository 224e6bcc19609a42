/*
 * Keeps a profile's photo request status in a local store and sends photo requests to the request
 * API. Reads turn stored status strings into PhotoStatus values. A request saves the new status
 * first and sends the request on a background executor. If the request fails, it restores the
 * previous status and relabels unsuccessful errors through the inherited error-label lookup. It
 * then posts the outcome to the returned LiveData.
 */
package app.di.repo

import javax.inject.Inject
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import dao.ProfileDao
import app.di.ProfilePagingStore
import executors.AppExecutors
import com.melvozo.helpers.arch.Status
import com.zalvara.android.data.Dao.ErrorLabelMapping
import com.zalvara.android.data.network.soa_api.request.Message
import com.zalvara.android.data.network.soa_api.request.PostBody
import com.zalvara.android.data.network.soa_api.request.RelationshipPostData
import com.zalvara.android.data.network.soa_api.request.RequestAPI
import com.zalvara.android.data.network.soa_api.request.RequestType
import com.zalvara.android.data.preference.IPreferenceHelper
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.model.relationship.MetaKey
import com.zalvara.android.repo.BaseProfileOptionRepo
import com.zalvara.android.repo.ErrorLabelRepo
import com.zalvara.android.ui.profile.detail.data.PhotoStatus

class PhotoRequestRepositoryImpl @Inject constructor(val dao: PhotoRequestDao,
                                 val api: RequestAPI,
                                 private val executors: AppExecutors,
                                 val preference: IPreferenceHelper,
                                 errorLabelRepo: ErrorLabelRepo,
                                 pageRepo: ProfilePagingStore,
                                 profileDao: ProfileDao
) : BaseProfileOptionRepo(errorLabelRepo, pageRepo, profileDao), PhotoRequestRepository {

    override fun getPhotoStatus(profileId: String): LiveData<PhotoStatus> {
        val data = MediatorLiveData<PhotoStatus>()
        val dbData = dao.observeStatus(profileId)
        // Each change in the stored string is converted and posted; a null string posts nothing,
        // so observers keep the last status.
        data.addSource(dbData) { status: String? -> postPhotoStatus(data, status) }
        return data
    }

    override fun requestPhoto(profileId: String, photoStatus: PhotoStatus, metaKey: MetaKey): LiveData<Resource<Void>> {
        val result = MutableLiveData<Resource<Void>>()
        // Loading is posted before the background work starts, so observers see it before the
        // final value.
        result.postValue(Resource.loading(null))
        executors.diskIO().execute { sendRequestInBackground(profileId, photoStatus, metaKey, result) }
        return result
    }

    override fun getPhotoSent(): LiveData<Boolean> {
        val result = MutableLiveData<Boolean>()
        executors.networkIO().execute { postPhotoSent(result) }
        return result
    }

    companion object {
        /**
         * Maps a status to the text saved beside it; for example, photo_request_sent gives Photo
         * Request Sent, and any status not listed gives an empty string.
         */
        fun statusText(status: PhotoStatus): String {
            return when (status) {
                PhotoStatus.photo_request -> "No Photo Added"
                PhotoStatus.only_when_i_contact -> "Visible On Accept"
                PhotoStatus.when_i_contact -> "Visible To Premium"
                PhotoStatus.photo_request_sent -> "Photo Request Sent"
                PhotoStatus.coming_soon -> "Coming Soon"
                else -> ""
            }
        }

        private fun postPhotoStatus(data: MediatorLiveData<PhotoStatus>, status: String?) {
            if (status != null) {
                // valueOf throws IllegalArgumentException if the stored string is not an exact
                // PhotoStatus name.
                data.postValue(PhotoStatus.valueOf(status))
            }
        }
    }

    private fun sendRequestInBackground(profileId: String, photoStatus: PhotoStatus, metaKey: MetaKey, result: MutableLiveData<Resource<Void>>) {
        // Read before the optimistic save so that a failed request can restore it.
        val oldStatus = dao.getStatus(profileId)
        dao.saveStatus(profileId, photoStatus.toString(), statusText(photoStatus))
        val memberLogin = preference.memberInfo.memberLogin
        val postData = RelationshipPostData(false, profileId, memberLogin, null, RequestType.PHOTO)
        val metaData = metaKey.toMetaData()
        val response = api.saveRequest(memberLogin, PostBody(postData, metaData, Message()))

        // Roll back the optimistic status change when the request fails
        if (response.status == Status.UNSUCCESSFUL || response.status == Status.ERROR) {
            // A null old status is written back as null with empty text.
            dao.saveStatus(profileId, oldStatus, if (oldStatus != null) statusText(PhotoStatus.valueOf(oldStatus)) else "")
        }

        if (response.status == Status.UNSUCCESSFUL) {
            val error = response.errorModel
            val shortcode = error?.message_shortcode
            // Only UNSUCCESSFUL responses with both an error model and a shortcode get a label.
            // Otherwise the copy sets message and header to null, and a null error model stays
            // null.
            val label: ErrorLabelMapping? = if (error != null && shortcode != null) {
                getError(profileId, shortcode)
            } else null
            response.errorModel = error?.copy(message = label?.message, header = label?.header)
        }

        // Posts the response through passWithoutData as the Resource<Void> result; this is the
        // only value posted after loading.
        result.postValue(response.passWithoutData())
    }

    private fun postPhotoSent(data: MutableLiveData<Boolean>) {
        data.postValue(preference.memberInfo.photoSent())
    }
}
