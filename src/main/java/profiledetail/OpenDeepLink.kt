package profiledetail

import app.chat.block.ProfileDetailState

/** Profile page event: open the app screen or web page of [url]. */
data class OpenDeepLink(val url: String) : ProfileDetailState()
