/*
 * Builds ProfilePagerLogic for Dagger from one ProfileViewModelContract. Each get() resolves that
 * provider and hands the value to newInstance(). So each call gives a new ProfilePagerLogic
 * holding whatever contract the provider returns at that moment.
 */
package com.zalvara.android.model;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.chat.block.ProfileViewModelContract;

public final class ProfilePagerLogic_Factory implements Factory<ProfilePagerLogic> {
    private final Provider<ProfileViewModelContract> repoProvider;

    public ProfilePagerLogic_Factory(Provider<ProfileViewModelContract> repoProvider) {
        this.repoProvider = repoProvider;
    }

    @Override
    public ProfilePagerLogic get() {
        return newInstance(repoProvider.get());
    }

    public static ProfilePagerLogic_Factory create(
            Provider<ProfileViewModelContract> repoProvider) {
        return new ProfilePagerLogic_Factory(repoProvider);
    }

    public static ProfilePagerLogic newInstance(ProfileViewModelContract profileRepository) {
        return new ProfilePagerLogic(profileRepository);
    }
}
