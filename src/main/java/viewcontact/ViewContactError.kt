package viewcontact

/** The fetch failed without a reason the app handles. */
object ViewContactError : ViewContactState()
