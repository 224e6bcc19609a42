/*
 * Dagger factory that builds a new ProfilePagerViewModel from eleven dependencies. The constructor
 * and create only store the eleven providers. get asks each provider for a value and passes the
 * values to newPresenter, which calls the view model constructor positionally. Nothing is cached,
 * so every get call yields a separate view model built from whatever instances the providers
 * return at that moment.
 */
package app.ui.profile;

import com.zalvara.android.model.profile.menu.IProfileOption;
import com.zalvara.android.model.relationship.MembershipTagEnum;
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket;
import com.zalvara.android.utils.AppCoroutineDispatchers;

import app.chat.block.PaginationState;
import app.chat.block.ProfileViewModelContract;
import app.di.ProfilePagingStore;
import app.di.core.GlobalBroadcast;
import app.actions.InboxTrackingUseCase;
import app.tracking3.TrackerManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PresenterFactory implements Factory<ProfilePagerViewModel> {
    /**
     * One provider for each ProfilePagerViewModel constructor argument, declared in the same order
     * in which get reads them.
     */
    private final Provider<CacheSupport> cacheSupportProvider;

    private final Provider<PaginationState> paginationStateProvider;

    private final Provider<IProfileOption.UseCase> useCaseProvider;

    private final Provider<MembershipTagEnum> membershipTagEnumProvider;

    private final Provider<InboxTrackingUseCase> inboxTrackingUseCaseProvider;

    private final Provider<ProfileViewModelContract> profileViewModelProvider;

    private final Provider<ProfilePagingStore> profilePagingStoreProvider;

    private final Provider<TrackerManager> trackerManagerProvider;

    private final Provider<ExperimentBucket> experimentBucketProvider;

    private final Provider<AppCoroutineDispatchers> dispatchersProvider;

    private final Provider<GlobalBroadcast> globalBroadcastProvider;

    /**
     * argItemProvider to argItemProvider11 are matched by position: the first goes to
     * cacheSupportProvider, the fourth to membershipTagEnumProvider and the eleventh to
     * globalBroadcastProvider. All eleven have distinct types, so a misplaced assignment fails to
     * compile.
     */
    public PresenterFactory(Provider<CacheSupport> argItemProvider, Provider<PaginationState> argItemProvider2,
                            Provider<IProfileOption.UseCase> argItemProvider3, Provider<MembershipTagEnum> argItemProvider4,
                            Provider<InboxTrackingUseCase> argItemProvider5, Provider<ProfileViewModelContract> argItemProvider6,
                            Provider<ProfilePagingStore> argItemProvider7, Provider<TrackerManager> argItemProvider8,
                            Provider<ExperimentBucket> argItemProvider9, Provider<AppCoroutineDispatchers> argItemProvider10,
                            Provider<GlobalBroadcast> argItemProvider11) {
        cacheSupportProvider = argItemProvider;
        paginationStateProvider = argItemProvider2;
        useCaseProvider = argItemProvider3;
        membershipTagEnumProvider = argItemProvider4;
        inboxTrackingUseCaseProvider = argItemProvider5;
        profileViewModelProvider = argItemProvider6;
        profilePagingStoreProvider = argItemProvider7;
        trackerManagerProvider = argItemProvider8;
        experimentBucketProvider = argItemProvider9;
        dispatchersProvider = argItemProvider10;
        globalBroadcastProvider = argItemProvider11;
    }

    /**
     * Static creation path equivalent to the constructor; it takes the same eleven providers in
     * the same order.
     */
    public static PresenterFactory create(Provider<CacheSupport> argItemProvider, Provider<PaginationState> argItemProvider2,
                                          Provider<IProfileOption.UseCase> argItemProvider3, Provider<MembershipTagEnum> argItemProvider4,
                                          Provider<InboxTrackingUseCase> argItemProvider5, Provider<ProfileViewModelContract> argItemProvider6,
                                          Provider<ProfilePagingStore> argItemProvider7, Provider<TrackerManager> argItemProvider8,
                                          Provider<ExperimentBucket> argItemProvider9, Provider<AppCoroutineDispatchers> argItemProvider10,
                                          Provider<GlobalBroadcast> argItemProvider11) {
        return new PresenterFactory(argItemProvider, argItemProvider2, argItemProvider3, argItemProvider4, argItemProvider5, argItemProvider6, argItemProvider7, argItemProvider8, argItemProvider9, argItemProvider10, argItemProvider11);
    }

    /**
     * Builds the view model from ready values, with no providers involved, and passes the
     * arguments to the ProfilePagerViewModel constructor in the order received.
     */
    public static ProfilePagerViewModel newPresenter(CacheSupport cacheSupport,
                                                   PaginationState paginationState, IProfileOption.UseCase useCase,
                                                   MembershipTagEnum membershipTagEnum,
                                                   InboxTrackingUseCase inboxTrackingUseCase, ProfileViewModelContract profileViewModelContract,
                                                   ProfilePagingStore profilePagingStore, TrackerManager trackerManager,
                                                   ExperimentBucket experimentBucket,
                                                   AppCoroutineDispatchers appCoroutineDispatchers, GlobalBroadcast globalBroadcast) {
        return new ProfilePagerViewModel(cacheSupport, paginationState, useCase, membershipTagEnum, inboxTrackingUseCase, profileViewModelContract, profilePagingStore, trackerManager,
                experimentBucket, appCoroutineDispatchers, globalBroadcast);
    }


    @Override
    public ProfilePagerViewModel get() {
        // Java evaluates arguments left to right, so the providers run in declaration order, from
        // cacheSupportProvider to globalBroadcastProvider. A provider that throws stops
        // construction before the later providers run.
        return newPresenter(cacheSupportProvider.get(),
                paginationStateProvider.get(), useCaseProvider.get(),
                membershipTagEnumProvider.get(), inboxTrackingUseCaseProvider.get(), profileViewModelProvider.get(), profilePagingStoreProvider.get(),
                trackerManagerProvider.get(), experimentBucketProvider.get(), dispatchersProvider.get(), globalBroadcastProvider.get());
    }


}
