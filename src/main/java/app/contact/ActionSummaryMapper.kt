package app.contact

import phonebook.PhonebookDao.ContactDetails2

object ActionSummaryMapper {
    /**
     * Pairs the contact's id and name with the completed action.
     */
    fun map(contactDetails: ContactDetails2, action: String): ContactOverflowOptionsState = ContactOverflowOptionsState(
        profileId = contactDetails.profileId,
        profileName = contactDetails.profileName,
        profileAction = action,
    )
}
