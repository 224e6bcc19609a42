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

        /** The error shortcodes a photo request can come back with. */
        val defaults = Defaults
    }

    /** Error shortcodes of the photo request API. */
    object Defaults {
        /** The request was refused because the member has no photo of their own. */
        const val addPhotoFirst: String = "photo_request_add_photo_first"

        /** Same shortcode, for callers comparing Resource.Error.message_shortcode. */
        fun addPhotoFirstShortcode(): String = addPhotoFirst
    }

    fun sendPhotoRequest(profileId: String, eventJourney: EventJourney): LiveData<Resource<Void>>
}
