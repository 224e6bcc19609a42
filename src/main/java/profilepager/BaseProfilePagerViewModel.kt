package profilepager

import app.ui.profile.ProfilePagerViewModel

/**
 * The view model of the profile pager screens. Pagers declare their view model with this name;
 * it is the profile pager view model itself.
 */
typealias BaseProfilePagerViewModel = ProfilePagerViewModel
