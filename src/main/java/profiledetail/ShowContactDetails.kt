package profiledetail

/** Profile page event: show the profile's contact details. */
object ShowContactDetails
