package profilestate

import com.zalvara.android.model.profile.menu.ProfileMenu

/**
 * A card asks its host to show the profile options menu with [menus].
 */
data class ShowMenuState(val menus: List<ProfileMenu>)
