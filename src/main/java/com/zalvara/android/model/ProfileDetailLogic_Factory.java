/*
 * Builds ProfileDetailLogic for Dagger from a ProfileViewModelContract and a TrackerManager. get()
 * resolves both providers again and passes them by position to newInstance(), which calls the
 * constructor, so each get() returns a new instance. create() only stores the providers and builds
 * nothing.
 */
package com.zalvara.android.model;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.chat.block.ProfileViewModelContract;

import app.tracking3.TrackerManager;

public final class ProfileDetailLogic_Factory implements Factory<ProfileDetailLogic> {
    /**
     * Named repoProvider but typed ProfileViewModelContract; newInstance() receives its value as
     * profileRepository.
     */
    private final Provider<ProfileViewModelContract> repoProvider;

    private final Provider<TrackerManager> trackerProvider;

    public ProfileDetailLogic_Factory(Provider<ProfileViewModelContract> repoProvider,
            Provider<TrackerManager> trackerProvider) {
        this.repoProvider = repoProvider;
        this.trackerProvider = trackerProvider;
    }

    @Override
    public ProfileDetailLogic get() {
        return newInstance(repoProvider.get(), trackerProvider.get());
    }

    public static ProfileDetailLogic_Factory create(
            Provider<ProfileViewModelContract> repoProvider,
            Provider<TrackerManager> trackerProvider) {
        return new ProfileDetailLogic_Factory(repoProvider, trackerProvider);
    }

    public static ProfileDetailLogic newInstance(ProfileViewModelContract profileRepository,
            TrackerManager manager) {
        return new ProfileDetailLogic(profileRepository, manager);
    }
}
