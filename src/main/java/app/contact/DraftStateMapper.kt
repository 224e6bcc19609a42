/*
 * Turns a contact and the current load state of its draft message into the view state for the
 * draft area. A loading draft yields LoadingViewState, and a successful load with no data yields
 * EmptyViewState. Every other outcome yields DraftSuccessState, carrying the contact's id, `se`
 * and relationship status.
 */
package app.contact

import com.melvozo.helpers.arch.Status
import com.zalvara.android.data.network.models.ViewContactSOA.DraftMsgData
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.model.relationship.RelationshipStatus
import phonebook.PhonebookDao.ContactDetails2
import java.util.Locale

object DraftStateMapper {
    fun map(contactDetails: ContactDetails2, draftMessage: Resource<DraftMsgData>): ContactViewState {
        val draftMessageString =
            draftMessage.data?.default?.preMessageText + draftMessage.data?.default?.messageText

        return when (draftMessage.status) {
            Status.SUCCESS -> {

                // A success with null data is what the view model produces after clearDraft.
                if (draftMessage.data == null) EmptyViewState else {
                    DraftSuccessState(
                        draftMessageString,
                        contactDetails.profileId,
                        contactDetails.se,
                        relationshipStatusOf(contactDetails)
                    )
                }

            }
            Status.LOADING -> LoadingViewState
            // A failed load still yields DraftSuccessState, but with empty text. The view keeps
            // the id, `se` and status it needs to send a new message; no error state is shown.
            Status.ERROR, Status.UNSUCCESSFUL -> DraftSuccessState(
                "",
                contactDetails.profileId,
                contactDetails.se,
                relationshipStatusOf(contactDetails)
            )
        }
    }

    /** A blank status means NOT_CONTACTED; any other must name a [RelationshipStatus] once upper-cased. */
    private fun relationshipStatusOf(contactDetails: ContactDetails2): RelationshipStatus =
        if (contactDetails.relationshipStatus.isBlank()) RelationshipStatus.NOT_CONTACTED
        else RelationshipStatus.valueOf(contactDetails.relationshipStatus.uppercase(Locale.ROOT))

}
