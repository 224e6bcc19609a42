/*
 * Static setter that stores a ProfileViewModelContract in the viewModel field of a SettingsHolder.
 */
package app.injection;

import app.chat.block.ProfileViewModelContract;


public final class SettingsMembersInjector {

    public static void injectConfig(ContactStringConstants.SettingsHolder instance,
                                    ProfileViewModelContract config) {
        instance.viewModel = config;
    }
}
