package viewcontact

import androidx.lifecycle.LiveData
import app.chat.dialog.EventJourney
import com.zalvara.android.data.Dao.ErrorLabelMapping
import com.zalvara.android.data.network.models.ViewContactSOA.Status.MessageShortCodes
import com.zalvara.android.data.network.models.ViewContactSOA.ViewContactResponseData
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.model.relationship.MetaKey
import com.zalvara.android.ui.profile.detail.data.GenderEnum

/**
 * Contact details of profiles and the actions around them: fetching the details, sending a text
 * message, requesting the contact, and the labels of refusals and memberships.
 */
interface ViewContactRepo {

    fun getContactDetails(profileId: String, eventJourney: EventJourney): LiveData<Resource<ViewContactResponseData>>

    /** Sends a text message to the profile's phone; the caller gets no result. */
    fun sendMessage(profileId: String, message: String, metaKey: MetaKey)

    /** [sendMessageWithSe] under the name some callers use. */
    fun sendMessage(profileId: String, se: String, message: String, metaKey: MetaKey) =
        sendMessageWithSe(profileId, se, message, metaKey)

    /** Sends a text message tagged with the search-engine tag [se] instead of metaKey's. */
    fun sendMessageWithSe(profileId: String, se: String, message: String, metaKey: MetaKey)

    /** Asks the profile to share the contact details. */
    fun requestContact(profileId: String, metaKey: MetaKey)

    /** The error label of a refusal, with the profile's name and gender filled in. */
    fun getErrorLabel(shortcode: MessageShortCodes, displayName: String, gender: GenderEnum, membershipsTag: String): LiveData<ErrorLabelMapping>

    /** The display word of a membership tag. */
    fun getMembershipLabel(membershipsTag: String): String
}
