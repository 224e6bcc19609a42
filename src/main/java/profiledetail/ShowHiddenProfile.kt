package profiledetail

import app.chat.block.ProfileDetailState

/** Profile page event: the profile is hidden; show the hidden-member scene. */
object ShowHiddenProfile : ProfileDetailState()
