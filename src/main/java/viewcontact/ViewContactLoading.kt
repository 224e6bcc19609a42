package viewcontact

/** The contact details are being fetched. */
object ViewContactLoading : ViewContactState()
