package viewcontact

import com.zalvara.android.data.network.models.ViewContactSOA.Status.MessageShortCodes

/**
 * The server refused the contact details for the reason [messageShortCodes].
 * [shouldShowCommunicationSheet] is set when the member's communication with the profile is
 * filtered out, so the filtered-out communication sheet replaces the error dialog.
 */
data class ViewContactFailure(
    val messageShortCodes: MessageShortCodes,
    val shouldShowCommunicationSheet: Boolean = false
) : ViewContactState() {

    /** Same as [messageShortCodes]. */
    val e: MessageShortCodes get() = messageShortCodes
}
