package profiledetail

import app.chat.block.ProfileDetailState

/** Profile page event: show the profile's contact details. */
data class ShowContactDetails(val displayName: String = "") : ProfileDetailState()
