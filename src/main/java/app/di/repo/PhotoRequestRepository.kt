/*
 * Repository contract for a profile's photo status, for sending a photo request with its meta key,
 * and for whether the member has sent a photo; it also supplies error labels.
 */
package app.di.repo

import androidx.lifecycle.LiveData
import app.di.ErrorLabelRepository
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.model.relationship.MetaKey
import com.zalvara.android.ui.profile.detail.data.PhotoStatus

interface PhotoRequestRepository : ErrorLabelRepository {
    fun getPhotoStatus(profileId: String): LiveData<PhotoStatus>
    fun requestPhoto(profileId: String, photoStatus: PhotoStatus, metaKey: MetaKey): LiveData<Resource<Void>>
    fun getPhotoSent(): LiveData<Boolean>
}
