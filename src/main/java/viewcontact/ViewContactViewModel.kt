package viewcontact

import javax.inject.Named
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.Transformations
import com.zalvara.android.data.Dao.ErrorLabelMapping
import com.zalvara.android.data.network.models.ViewContactSOA.Status.MessageShortCodes
import com.zalvara.android.model.relationship.MetaKey
import com.zalvara.android.model.view_contact.ViewContactUseCase
import com.zalvara.android.ui.profile.detail.data.GenderEnum
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket
import javax.inject.Inject

/**
 * The view-contact dialog's model: loads a profile's contact details as dialog states, and from
 * the loaded profile sends a text message, asks for the contact (verification request) and
 * labels refusals with the profile's name. Bucket B of [binaryRequestExperiment] offers the text
 * message and the verification request.
 */
class ViewContactViewModel @Inject constructor(
    private val viewContactUseCase: ViewContactUseCase,
    private val repo: ViewContactRepo,
    @Named("binaryRequest") private val binaryRequestExperiment: ExperimentBucket
) : ViewModel() {

    private var profileId: String = ""
    private var metaKey: MetaKey = MetaKey()
    private var displayName: String = ""
    private var gender: GenderEnum = GenderEnum.FEMALE
    private var membershipTag: String = ""

    /**
     * The contact details of [profileId] as dialog states; [showFiltered] asks a refusal to show
     * the filtered-out communication sheet.
     */
    fun viewContact(profileId: String, metaKey: MetaKey, showFiltered: Boolean): LiveData<ViewContactState> {
        this.profileId = profileId
        this.metaKey = metaKey
        return Transformations.map(viewContactUseCase.viewContact(profileId, metaKey.eventJourney, showFiltered)) { state ->
            if (state is ViewContactSuccess) {
                displayName = state.generalInformation.profileDisplayName
                gender = state.contactInformation.gender
                membershipTag = state.contactInformation.membershipName
            }
            state
        }
    }

    fun isTextMessageEnabled(): Boolean = binaryRequestExperiment == ExperimentBucket.B

    fun isBinaryVerificationRequestEnabled(): Boolean = binaryRequestExperiment == ExperimentBucket.B

    /** Sends [text] to the loaded profile's phone, tagged with its search-engine tag [se]. */
    fun sendTextMessage(text: String, se: String) {
        if (profileId.isEmpty()) return
        repo.sendMessageWithSe(profileId, se, text, metaKey)
    }

    /** Asks the loaded profile to verify and share the contact details. */
    fun sendVerificationRequest() {
        if (profileId.isEmpty()) return
        repo.requestContact(profileId, metaKey)
    }

    /** [sendVerificationRequest] under the name the second dialog uses. */
    fun requestViewContact() = sendVerificationRequest()

    /** The label of a refusal, with the loaded profile's name and gender filled in. */
    fun getErrorMapping(code: MessageShortCodes): LiveData<ErrorLabelMapping> =
        repo.getErrorLabel(code, displayName, gender, membershipTag)

    /** [getErrorMapping] for a possibly missing code; nothing is posted without one. */
    fun getErrorLabelMapping(code: MessageShortCodes?): LiveData<ErrorLabelMapping> =
        code?.let { getErrorMapping(it) } ?: MutableLiveData()
}
