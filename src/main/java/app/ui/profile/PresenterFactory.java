package app.ui.profile;

import com.zalvara.android.model.profile.menu.IProfileOption;
import com.zalvara.android.model.relationship.MembershipTagEnum;
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket;
import com.zalvara.android.utils.AppCoroutineDispatchers;

import app.chat.block.PaginationState;
import app.chat.block.ProfileViewModelContract;
import app.di.ProfilePagingStore;
import app.di.core.GlobalBroadcast;
import app.inbox.InboxTrackingUseCase;
import app.tracking3.TrackerManager;

import dagger.internal.Factory;

import tz.a_2;

/**
 * Builds a new ProfilePagerViewModel from eleven providers on every get call; no instance is
 * cached.
 */
public final class PresenterFactory implements Factory<ProfilePagerViewModel> {
    private final a_2<CacheSupport> cacheSupportProvider;

    private final a_2<PaginationState> paginationStateProvider;

    private final a_2<IProfileOption.UseCase> useCaseProvider;

    private final a_2<MembershipTagEnum> membershipTagEnumProvider;

    private final a_2<InboxTrackingUseCase> inboxTrackingUseCaseProvider;

    private final a_2<ProfileViewModelContract> profileViewModelProvider;

    private final a_2<ProfilePagingStore> profilePagingStoreProvider;

    private final a_2<TrackerManager> trackerManagerProvider;

    private final a_2<ExperimentBucket> experimentBucketProvider;

    private final a_2<AppCoroutineDispatchers> dispatchersProvider;

    private final a_2<GlobalBroadcast> globalBroadcastProvider;

    /**
     * All eleven provider types differ, so passing them in the wrong order fails to compile rather
     * than wiring the wrong dependency.
     */
    public PresenterFactory(a_2<CacheSupport> argItemProvider, a_2<PaginationState> argItemProvider2,
                            a_2<IProfileOption.UseCase> argItemProvider3, a_2<MembershipTagEnum> argItemProvider4,
                            a_2<InboxTrackingUseCase> argItemProvider5, a_2<ProfileViewModelContract> argItemProvider6,
                            a_2<ProfilePagingStore> argItemProvider7, a_2<TrackerManager> argItemProvider8,
                            a_2<ExperimentBucket> argItemProvider9, a_2<AppCoroutineDispatchers> argItemProvider10,
                            a_2<GlobalBroadcast> argItemProvider11) {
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
     * Same as calling the constructor with the same eleven providers in the same order.
     */
    public static PresenterFactory create(a_2<CacheSupport> argItemProvider, a_2<PaginationState> argItemProvider2,
                                          a_2<IProfileOption.UseCase> argItemProvider3, a_2<MembershipTagEnum> argItemProvider4,
                                          a_2<InboxTrackingUseCase> argItemProvider5, a_2<ProfileViewModelContract> argItemProvider6,
                                          a_2<ProfilePagingStore> argItemProvider7, a_2<TrackerManager> argItemProvider8,
                                          a_2<ExperimentBucket> argItemProvider9, a_2<AppCoroutineDispatchers> argItemProvider10,
                                          a_2<GlobalBroadcast> argItemProvider11) {
        return new PresenterFactory(argItemProvider, argItemProvider2, argItemProvider3, argItemProvider4, argItemProvider5, argItemProvider6, argItemProvider7, argItemProvider8, argItemProvider9, argItemProvider10, argItemProvider11);
    }

    /**
     * The parameter order mirrors the ProfilePagerViewModel constructor. A change to that
     * constructor means changing this list, the fields and get together.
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


    /**
     * Arguments are evaluated left to right, so every provider is resolved on each call in
     * declaration order. If one throws, the providers before it have already been resolved.
     */
    @Override
    public ProfilePagerViewModel get() {
        return newPresenter(cacheSupportProvider.get(),
                paginationStateProvider.get(), useCaseProvider.get(),
                membershipTagEnumProvider.get(), inboxTrackingUseCaseProvider.get(), profileViewModelProvider.get(), profilePagingStoreProvider.get(),
                trackerManagerProvider.get(), experimentBucketProvider.get(), dispatchersProvider.get(), globalBroadcastProvider.get());
    }


}
