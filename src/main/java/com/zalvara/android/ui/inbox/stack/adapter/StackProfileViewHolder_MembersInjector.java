/*
 * Fills six fields of an existing StackProfileViewHolder rather than constructing one. Providers
 * are stored by the constructor or the static create. injectMembers then resolves each provider
 * and writes its result through a matching static inject method, in a fixed order. The static
 * inject methods can also be called singly to set one field with an object the caller already has.
 * Because they assign the holder's fields directly, those fields cannot be private, and they hold
 * these values only after injectMembers has run on that instance.
 */
package com.zalvara.android.ui.inbox.stack.adapter;

import com.zalvara.android.data.preference.IPreferenceHelper;
import com.zalvara.android.ui.inbox.expiring.ExpiringTagUseCase;

import apprating.AppRatingLauncher;

import injector.MembersInjector;

import app.relationship.state.RelationshipPresenter;

import foc.FocUseCase;

import app.chat.block.ProfileViewModelContract;

import javax.inject.Provider;

public final class StackProfileViewHolder_MembersInjector implements MembersInjector<StackProfileViewHolder> {
    private final Provider<AppRatingLauncher> appRatingLauncherProvider;

    private final Provider<ProfileViewModelContract> repoProvider;

    private final Provider<FocUseCase> focUsecaseProvider;

    private final Provider<RelationshipPresenter> relationshipViewModelProvider;

    private final Provider<ExpiringTagUseCase> expiringTagUseCaseProvider;

    private final Provider<IPreferenceHelper> prefHelperProvider;

    /**
     * Providers are stored without null checks or lookups, so a null provider fails only when
     * injectMembers calls it.
     */
    public StackProfileViewHolder_MembersInjector(
            Provider<AppRatingLauncher> appRatingLauncherProvider,
            Provider<ProfileViewModelContract> repoProvider,
            Provider<FocUseCase> focUsecaseProvider,
            Provider<RelationshipPresenter> relationshipViewModelProvider,
            Provider<ExpiringTagUseCase> expiringTagUseCaseProvider,
            Provider<IPreferenceHelper> prefHelperProvider) {
        this.appRatingLauncherProvider = appRatingLauncherProvider;
        this.repoProvider = repoProvider;
        this.focUsecaseProvider = focUsecaseProvider;
        this.relationshipViewModelProvider = relationshipViewModelProvider;
        this.expiringTagUseCaseProvider = expiringTagUseCaseProvider;
        this.prefHelperProvider = prefHelperProvider;
    }

    /**
     * Matches the constructor but returns the injector typed as the MembersInjector interface.
     */
    public static MembersInjector<StackProfileViewHolder> create(
            Provider<AppRatingLauncher> appRatingLauncherProvider,
            Provider<ProfileViewModelContract> repoProvider,
            Provider<FocUseCase> focUsecaseProvider,
            Provider<RelationshipPresenter> relationshipViewModelProvider,
            Provider<ExpiringTagUseCase> expiringTagUseCaseProvider,
            Provider<IPreferenceHelper> prefHelperProvider) {
        return new StackProfileViewHolder_MembersInjector(appRatingLauncherProvider, repoProvider, focUsecaseProvider, relationshipViewModelProvider, expiringTagUseCaseProvider, prefHelperProvider);
    }

    /**
     * Calling this again on the same holder resolves every provider again and overwrites all six
     * fields. With a null instance, the app rating provider is still resolved before the first
     * assignment throws a NullPointerException.
     */
    @Override
    public void injectMembers(StackProfileViewHolder instance) {
        injectAppRatingLauncher(instance, appRatingLauncherProvider.get());
        injectRepo(instance, repoProvider.get());
        injectFocUsecase(instance, focUsecaseProvider.get());
        injectRelationshipViewModel(instance, relationshipViewModelProvider.get());
        injectExpiringTagUseCase(instance, expiringTagUseCaseProvider.get());
        injectPrefHelper(instance, prefHelperProvider.get());
    }

    /**
     * Each static setter performs a single unchecked field write, so passing null leaves that
     * field null.
     */
    public static void injectAppRatingLauncher(StackProfileViewHolder instance,
            AppRatingLauncher appRatingLauncher) {
        instance.appRatingLauncher = appRatingLauncher;
    }

    public static void injectRepo(StackProfileViewHolder instance,
            ProfileViewModelContract repo) {
        instance.repo = repo;
    }

    public static void injectFocUsecase(StackProfileViewHolder instance, FocUseCase focUsecase) {
        instance.focUsecase = focUsecase;
    }

    public static void injectRelationshipViewModel(StackProfileViewHolder instance,
            RelationshipPresenter relationshipViewModel) {
        instance.relationshipViewModel = relationshipViewModel;
    }

    public static void injectExpiringTagUseCase(StackProfileViewHolder instance,
            ExpiringTagUseCase expiringTagUseCase) {
        instance.expiringTagUseCase = expiringTagUseCase;
    }

    public static void injectPrefHelper(StackProfileViewHolder instance,
            IPreferenceHelper prefHelper) {
        instance.prefHelper = prefHelper;
    }
}
