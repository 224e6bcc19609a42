package app.di.repo

import androidx.lifecycle.LiveData
import app.chat.dialog.EventJourney
import com.zalvara.android.data.retrofitwrapper.Resource

/**
 * Sends a photo request tagged with its journey; the result carries a status only.
 */
interface PhotoRequests {
    companion object {
        val noneValue = "request_photo_none"
    }

    fun sendPhotoRequest(profileId: String, eventJourney: EventJourney): LiveData<Resource<Void>>
}
