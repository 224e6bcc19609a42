package app.injection;

import app.chat.block.ProfileViewModelContract;

import jy.a_2;

public final class SettingsMembersInjector implements a_2<ContactStringConstants.SettingsHolder> {

    /**
     * Writes the field directly, so the holder keeps the exact instance passed in.
     */
    public static void injectConfig(ContactStringConstants.SettingsHolder instance,
                                    ProfileViewModelContract config) {
        instance.viewModel = config;
    }
}
