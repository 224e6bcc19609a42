package app.injection

import app.chat.block.ProfileViewModelContract

/**
 * The settings screen's pieces: SettingsMembersInjector fills its holder's view model.
 */
class ContactStringConstants {
    class SettingsHolder {
        lateinit var viewModel: ProfileViewModelContract
    }
}
