package profiledetail

import app.chat.block.ProfileDetailState

/** Profile page event: the profile is hidden and opened from a request; no move-on action. */
object ShowHiddenProfileRequest : ProfileDetailState()
