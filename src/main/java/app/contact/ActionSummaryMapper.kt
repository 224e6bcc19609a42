package app.contact

import com.zalvara.android.ui.profile.detail.data.ContactDetails

object ActionSummaryMapper {
    /**
     * Pairs the contact's name and email with the completed action.
     */
    fun map(contactDetails: ContactDetails, action: String): ActionSummary = ActionSummary(
        firstName = contactDetails.firstName,
        email = contactDetails.email,
        action = action,
    )
}
