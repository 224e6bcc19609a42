package app.chat.block

/** Showing the contact details of the profile (by its display name). */
typealias DraftSuccessState = profiledetail.ShowContactDetails
