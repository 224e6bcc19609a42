package app.chat.listener

import com.zalvara.android.model.profile.menu.ProfileMenu

/**
 * Card state asking the view to show the profile options menu with the given entries.
 */
data class ShowMenuEvent(val menu: List<ProfileMenu>) : ProfileCardState() {

    /** Same value as [menu]. */
    val menuItem: List<ProfileMenu> get() = menu

    /** Same value as [menu]. */
    val menuItems: List<ProfileMenu> get() = menu

    /** Same value as [menu]. */
    val menus: List<ProfileMenu> get() = menu

    /** Same value as [menu]. */
    val list: List<ProfileMenu> get() = menu

    /** Same value as [menu]. */
    val options: List<ProfileMenu> get() = menu
}
