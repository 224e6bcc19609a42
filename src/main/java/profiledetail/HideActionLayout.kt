package profiledetail

import app.chat.block.ProfileDetailState

/** Profile page event: hide the page's action bar. */
object HideActionLayout : ProfileDetailState()
