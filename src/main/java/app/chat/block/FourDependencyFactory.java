/*
 * Dagger Factory that builds a new ProfileDetailViewModel from four providers. get() pulls one
 * value from each provider and passes them to newInstance, which calls the constructor directly.
 * Every get() call produces a fresh view model, because nothing is cached here. The provider field
 * names do not describe what they supply.
 */
package app.chat.block;

import dagger.internal.Factory;

import profileapi.ProfileApi;

import javax.inject.Provider;

import apprating.AppRatingLauncher;

import app.tracking3.TrackerManager;

public final class FourDependencyFactory implements Factory<ProfileDetailViewModel> {
    private final Provider<ProfileApi> apiProvider;
    /**
     * Supplies the TrackerManager, not a database.
     */
    private final Provider<TrackerManager> databaseProvider;
    /**
     * Supplies the AppRatingLauncher, not preferences.
     */
    private final Provider<AppRatingLauncher> preferencesProvider;
    private final Provider<ProfileRepository> stateProvider;

    /**
     * Parameter order is repository, API, tracker, rating launcher, matching the constructor; the
     * providers have distinct generic types, so swapping two of them fails to compile.
     */
    public FourDependencyFactory(Provider<ProfileRepository> stateProvider, Provider<ProfileApi> apiProvider, Provider<TrackerManager> databaseProvider, Provider<AppRatingLauncher> preferencesProvider) {
        this.stateProvider = stateProvider;
        this.apiProvider = apiProvider;
        this.databaseProvider = databaseProvider;
        this.preferencesProvider = preferencesProvider;
    }

    public static FourDependencyFactory create(Provider<ProfileRepository> stateProvider, Provider<ProfileApi> apiProvider, Provider<TrackerManager> databaseProvider, Provider<AppRatingLauncher> preferencesProvider) {
        return new FourDependencyFactory(stateProvider, apiProvider, databaseProvider, preferencesProvider);
    }

    public static ProfileDetailViewModel newInstance(ProfileRepository profileRepository, ProfileApi profileApi, TrackerManager trackerManager, AppRatingLauncher appRatingLauncher) {
        return new ProfileDetailViewModel(profileRepository, profileApi, trackerManager, appRatingLauncher);
    }

    @Override
    public ProfileDetailViewModel get() {
        // Java evaluates arguments left to right, so the providers are queried in the order
        // repository, API, tracker, rating launcher.
        return newInstance(this.stateProvider.get(), this.apiProvider.get(), this.databaseProvider.get(), this.preferencesProvider.get());
    }
}
