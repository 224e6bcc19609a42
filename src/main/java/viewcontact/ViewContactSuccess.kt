package viewcontact

import com.zalvara.android.model.view_contact.ViewContactUseCase.ContactInformation
import com.zalvara.android.model.view_contact.ViewContactUseCase.GeneralInformation

/**
 * The contact details to show: how the profile may be contacted and the general information
 * around it.
 */
data class ViewContactSuccess(
    val contactInformation: ContactInformation,
    val generalInformation: GeneralInformation
) : ViewContactState() {

    /** Same as [contactInformation]. */
    val response: ContactInformation get() = contactInformation
}
