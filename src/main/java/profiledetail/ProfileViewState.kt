package profiledetail

import app.chat.block.ProfileDetailState

/**
 * Screen events of the profile detail page (screens to open, dialogs, hidden-profile scenes), as
 * its view model publishes them.
 */
typealias ProfileViewState = ProfileDetailState
