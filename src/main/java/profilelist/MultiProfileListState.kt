package profilelist

import app.cache.profilelist.ListState
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants

/** The state of a screen that shows several listings: each listing's profile ids and loading flag, by type. */
data class MultiProfileListState(val profileLists: Map<ProfileTypeConstants, ListState>)
