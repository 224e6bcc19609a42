/*
 * Builds StackInboxViewModel objects from eleven dependencies. The constructor, or the static
 * create method, stores one Provider per dependency without resolving any of them. Each later call
 * to get resolves every provider once, in parameter order, and passes the results to newInstance,
 * which calls the view model constructor. Callers that already hold the dependency objects can
 * call newInstance directly and skip the providers.
 */
package com.zalvara.android.ui.inbox.stack;

import com.zalvara.android.data.preference.IPreferenceHelper;
import com.zalvara.android.repo.counts.CountRepo;
import com.zalvara.android.ui.inbox.stack.accepts.IAcceptedProfiles;
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket;

import dagger.internal.Factory;

import match.TrackableView;

import app.inbox.switcher.StackRedirectionHolder;

import javax.inject.Provider;

import usecase.FilterInInboxUseCase;

import inboxfilters.InboxResultsMapper;

import app.chat.block.PaginationState;

public final class StackInboxViewModel_Factory implements Factory<StackInboxViewModel> {
    /**
     * Each field holds a provider rather than a dependency, so nothing is looked up until get
     * runs. Field names follow the view model's parameter names, not the provided types; for
     * example, pagerShouldLoadCheckerProvider supplies a PaginationState.
     */
    private final Provider<ExperimentBucket> experimentBucketProvider;

    private final Provider<IAcceptedProfiles.UseCase> acceptProfileUseCaseProvider;

    private final Provider<PaginationState> pagerShouldLoadCheckerProvider;

    private final Provider<IStackInbox.Repo> stackRepoProvider;

    private final Provider<InboxEmptyNavigationUseCase> emptyCaseNavigationUsecaseProvider;

    private final Provider<CountRepo> countRepoProvider;

    private final Provider<TrackableView> itsAMatchUseCaseProvider;

    private final Provider<IPreferenceHelper> preferenceProvider;

    private final Provider<FilterInInboxUseCase> inboxFiltersCaseProvider;

    private final Provider<InboxResultsMapper> inboxSortingCaseProvider;

    private final Provider<StackRedirectionHolder> stackRedirectionStateProvider;

    /**
     * Stores the providers as given with no null checks, so a null provider only fails, with a
     * NullPointerException, when get later calls it.
     */
    public StackInboxViewModel_Factory(Provider<ExperimentBucket> experimentBucketProvider,
            Provider<IAcceptedProfiles.UseCase> acceptProfileUseCaseProvider,
            Provider<PaginationState> pagerShouldLoadCheckerProvider,
            Provider<IStackInbox.Repo> stackRepoProvider,
            Provider<InboxEmptyNavigationUseCase> emptyCaseNavigationUsecaseProvider,
            Provider<CountRepo> countRepoProvider, Provider<TrackableView> itsAMatchUseCaseProvider,
            Provider<IPreferenceHelper> preferenceProvider,
            Provider<FilterInInboxUseCase> inboxFiltersCaseProvider,
            Provider<InboxResultsMapper> inboxSortingCaseProvider,
            Provider<StackRedirectionHolder> stackRedirectionStateProvider) {
        this.experimentBucketProvider = experimentBucketProvider;
        this.acceptProfileUseCaseProvider = acceptProfileUseCaseProvider;
        this.pagerShouldLoadCheckerProvider = pagerShouldLoadCheckerProvider;
        this.stackRepoProvider = stackRepoProvider;
        this.emptyCaseNavigationUsecaseProvider = emptyCaseNavigationUsecaseProvider;
        this.countRepoProvider = countRepoProvider;
        this.itsAMatchUseCaseProvider = itsAMatchUseCaseProvider;
        this.preferenceProvider = preferenceProvider;
        this.inboxFiltersCaseProvider = inboxFiltersCaseProvider;
        this.inboxSortingCaseProvider = inboxSortingCaseProvider;
        this.stackRedirectionStateProvider = stackRedirectionStateProvider;
    }

    /**
     * Returns a new StackInboxViewModel on every call, because newInstance always uses new.
     * Whether the dependencies inside are fresh or shared depends on each provider, not on this
     * class.
     */
    @Override
    public StackInboxViewModel get() {
        // The eleven arguments are positional, and every parameter type differs, so a reordering
        // here fails to compile instead of silently swapping dependencies. If one provider's get
        // throws, the later ones are not called and no view model is built.
        return newInstance(experimentBucketProvider.get(), acceptProfileUseCaseProvider.get(), pagerShouldLoadCheckerProvider.get(), stackRepoProvider.get(), emptyCaseNavigationUsecaseProvider.get(), countRepoProvider.get(), itsAMatchUseCaseProvider.get(), preferenceProvider.get(), inboxFiltersCaseProvider.get(), inboxSortingCaseProvider.get(), stackRedirectionStateProvider.get());
    }

    /**
     * Works the same as the public constructor and adds no checks or caching.
     */
    public static StackInboxViewModel_Factory create(
            Provider<ExperimentBucket> experimentBucketProvider,
            Provider<IAcceptedProfiles.UseCase> acceptProfileUseCaseProvider,
            Provider<PaginationState> pagerShouldLoadCheckerProvider,
            Provider<IStackInbox.Repo> stackRepoProvider,
            Provider<InboxEmptyNavigationUseCase> emptyCaseNavigationUsecaseProvider,
            Provider<CountRepo> countRepoProvider, Provider<TrackableView> itsAMatchUseCaseProvider,
            Provider<IPreferenceHelper> preferenceProvider,
            Provider<FilterInInboxUseCase> inboxFiltersCaseProvider,
            Provider<InboxResultsMapper> inboxSortingCaseProvider,
            Provider<StackRedirectionHolder> stackRedirectionStateProvider) {
        return new StackInboxViewModel_Factory(experimentBucketProvider, acceptProfileUseCaseProvider, pagerShouldLoadCheckerProvider, stackRepoProvider, emptyCaseNavigationUsecaseProvider, countRepoProvider, itsAMatchUseCaseProvider, preferenceProvider, inboxFiltersCaseProvider, inboxSortingCaseProvider, stackRedirectionStateProvider);
    }

    /**
     * Passes the arguments straight to the StackInboxViewModel constructor in the same order.
     * Adding or reordering a constructor parameter therefore means changing this signature, get
     * and create together.
     */
    public static StackInboxViewModel newInstance(ExperimentBucket experimentBucket,
            IAcceptedProfiles.UseCase acceptProfileUseCase,
            PaginationState pagerShouldLoadChecker, IStackInbox.Repo stackRepo,
            InboxEmptyNavigationUseCase emptyCaseNavigationUsecase, CountRepo countRepo,
            TrackableView itsAMatchUseCase, IPreferenceHelper preference,
            FilterInInboxUseCase inboxFiltersCase, InboxResultsMapper inboxSortingCase,
            StackRedirectionHolder stackRedirectionState) {
        return new StackInboxViewModel(experimentBucket, acceptProfileUseCase, pagerShouldLoadChecker, stackRepo, emptyCaseNavigationUsecase, countRepo, itsAMatchUseCase, preference, inboxFiltersCase, inboxSortingCase, stackRedirectionState);
    }
}
