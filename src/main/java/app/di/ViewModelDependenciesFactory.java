/*
 * Assembles a ProfileContactUseCase from twenty-three dependencies, including executors,
 * preferences, DAOs, remote APIs, LiveData event holders and experiment flags. The constructor or
 * create() stores one Provider per dependency. get() resolves all of them in a single pass and
 * hands the values to newInstance, which forwards them by position to the ProfileContactUseCase
 * constructor. No instance is cached, so each get() builds a new use case; whether the inner
 * dependencies are shared depends on the providers.
 */
package app.di;

import androidx.lifecycle.MutableLiveData;

import com.zalvara.android.data.preference.IPreferenceHelper;
import com.zalvara.android.data.preference.PreferenceUtil;
import com.zalvara.android.repo.ErrorLabelRepo;
import com.zalvara.android.repo.counts.CountLocalProvider;
import com.zalvara.android.tracking.MostPreferredTracking;
import com.zalvara.android.ui.chat.meet_tab.MeetsDao;
import com.zalvara.android.ui.profile.detail.data.chat.dao.ChatDataDao;
import com.zalvara.android.ui.profile.detail.data.inbox.dao.InboxDataDao;

import app.data.profiles.OnboardingProfileRepo;
import app.experiment.ExperimentFlags;
import app.search.filter.SingleLiveEvent;

import melbelix.OnboardingTriggerState;

import app.profile.remote.ChatRepository;
import app.session.RetrofitBatchApi;

import dagger.internal.Factory;

import executors.AppExecutors;

import javax.inject.Provider;

import phonebook.PhonebookDao;

import dao.ProfileDao;

import kotlin.Pair;

import profileapi.ProfileRemote;

import profilerepo.ProfileContactUseCase;

public final class ViewModelDependenciesFactory implements Factory<ProfileContactUseCase> {
    /**
     * One provider per use-case constructor parameter, declared in the same order that the
     * parameters appear in newInstance.
     */
    private final Provider<AppExecutors> appExecutorsProvider;
    private final Provider<IPreferenceHelper> preferenceHelperProvider;
    private final Provider<ProfileDao> profileDaoProvider;
    private final Provider<PhonebookDao> phonebookDaoProvider;
    /**
     * ZeroArgFactory can fill this slot, because a Dagger Factory is itself a Provider; that
     * factory makes a new store on each get().
     */
    private final Provider<ProfilePagingStore> pagingStoreProvider;
    private final Provider<ProfileTypeDao> profileTypeDaoProvider;
    private final Provider<ProfileRemote> profileRemoteProvider;
    /**
     * This plain MutableLiveData<Boolean> provider differs in type from the two SingleLiveEvent
     * providers below. Because Provider generics are invariant, the compiler keeps the three event
     * slots from being mixed up.
     */
    private final Provider<MutableLiveData<Boolean>> lifecycleFlagProvider;
    private final Provider<CountLocalProvider> countsProvider;
    private final Provider<PreferenceUtil> preferenceUtilProvider;
    private final Provider<ErrorLabelRepo> errorLabelRepoProvider;
    private final Provider<InboxDataDao> inboxDaoProvider;
    private final Provider<ChatDataDao> chatDaoProvider;
    private final Provider<ChatRepository> chatRepositoryProvider;
    private final Provider<MostPreferredTracking> trackingProvider;
    /**
     * ContextBoundFactory can fill this slot; it builds a new ImagePrefetcher from a Context on
     * each get().
     */
    private final Provider<ImagePrefetcher> imagePrefetcherProvider;
    private final Provider<MeetsDao> meetsDaoProvider;
    private final Provider<OnboardingProfileRepo> onboardingProfileRepoProvider;
    private final Provider<OnboardingTriggerState> onboardingTriggerProvider;
    /**
     * RetrofitBatchApi and ExperimentFlags are fetched like every other dependency on each get();
     * nothing here reads the flags or calls the API.
     */
    private final Provider<RetrofitBatchApi> batchApiProvider;
    private final Provider<ExperimentFlags> experimentFlagsProvider;
    /**
     * Both event providers use SingleLiveEvent and differ only in the type argument: Boolean here,
     * and a Pair of Boolean and Integer below. Generics keep them apart at compile time only.
     */
    private final Provider<SingleLiveEvent<Boolean>> singleLiveEventProvider;
    private final Provider<SingleLiveEvent<Pair<Boolean, Integer>>> pairEventProvider;

    /**
     * Each parameter is stored in the field declared at the same position. Since most of the types
     * differ, a misordered argument usually fails to compile rather than being silently misrouted.
     */
    public ViewModelDependenciesFactory(Provider<AppExecutors> provider, Provider<IPreferenceHelper> provider2, Provider<ProfileDao> provider3, Provider<PhonebookDao> provider4, Provider<ProfilePagingStore> provider5, Provider<ProfileTypeDao> provider6, Provider<ProfileRemote> provider7, Provider<MutableLiveData<Boolean>> provider8, Provider<CountLocalProvider> provider9, Provider<PreferenceUtil> provider10, Provider<ErrorLabelRepo> provider11, Provider<InboxDataDao> provider12, Provider<ChatDataDao> provider13, Provider<ChatRepository> provider14, Provider<MostPreferredTracking> provider15, Provider<ImagePrefetcher> provider16, Provider<MeetsDao> provider17, Provider<OnboardingProfileRepo> provider18, Provider<OnboardingTriggerState> provider19, Provider<RetrofitBatchApi> provider20, Provider<ExperimentFlags> provider21, Provider<SingleLiveEvent<Boolean>> provider22, Provider<SingleLiveEvent<Pair<Boolean, Integer>>> provider23) {
        this.appExecutorsProvider = provider;
        this.preferenceHelperProvider = provider2;
        this.profileDaoProvider = provider3;
        this.phonebookDaoProvider = provider4;
        this.pagingStoreProvider = provider5;
        this.profileTypeDaoProvider = provider6;
        this.profileRemoteProvider = provider7;
        this.lifecycleFlagProvider = provider8;
        this.countsProvider = provider9;
        this.preferenceUtilProvider = provider10;
        this.errorLabelRepoProvider = provider11;
        this.inboxDaoProvider = provider12;
        this.chatDaoProvider = provider13;
        this.chatRepositoryProvider = provider14;
        this.trackingProvider = provider15;
        this.imagePrefetcherProvider = provider16;
        this.meetsDaoProvider = provider17;
        this.onboardingProfileRepoProvider = provider18;
        this.onboardingTriggerProvider = provider19;
        this.batchApiProvider = provider20;
        this.experimentFlagsProvider = provider21;
        this.singleLiveEventProvider = provider22;
        this.pairEventProvider = provider23;
    }

    /**
     * Static twin of the constructor, with identical parameters in the same order; it performs no
     * validation and simply returns a new factory.
     */
    public static ViewModelDependenciesFactory create(Provider<AppExecutors> provider, Provider<IPreferenceHelper> provider2, Provider<ProfileDao> provider3, Provider<PhonebookDao> provider4, Provider<ProfilePagingStore> provider5, Provider<ProfileTypeDao> provider6, Provider<ProfileRemote> provider7, Provider<MutableLiveData<Boolean>> provider8, Provider<CountLocalProvider> provider9, Provider<PreferenceUtil> provider10, Provider<ErrorLabelRepo> provider11, Provider<InboxDataDao> provider12, Provider<ChatDataDao> provider13, Provider<ChatRepository> provider14, Provider<MostPreferredTracking> provider15, Provider<ImagePrefetcher> provider16, Provider<MeetsDao> provider17, Provider<OnboardingProfileRepo> provider18, Provider<OnboardingTriggerState> provider19, Provider<RetrofitBatchApi> provider20, Provider<ExperimentFlags> provider21, Provider<SingleLiveEvent<Boolean>> provider22, Provider<SingleLiveEvent<Pair<Boolean, Integer>>> provider23) {
        return new ViewModelDependenciesFactory(provider, provider2, provider3, provider4, provider5, provider6, provider7, provider8, provider9, provider10, provider11, provider12, provider13, provider14, provider15, provider16, provider17, provider18, provider19, provider20, provider21, provider22, provider23);
    }

    /**
     * Builds the use case directly from already-resolved values, bypassing the providers. The
     * twenty-three arguments go to the ProfileContactUseCase constructor in the order they are
     * received.
     */
    public static ProfileContactUseCase newInstance(AppExecutors appExecutors, IPreferenceHelper iPreferenceHelper, ProfileDao profileDao, PhonebookDao phonebookDao, ProfilePagingStore profilePagingStore, ProfileTypeDao profileTypeDao, ProfileRemote profileRemote, MutableLiveData<Boolean> mutableLiveData, CountLocalProvider countLocalProvider, PreferenceUtil preferenceUtil, ErrorLabelRepo errorLabelRepo, InboxDataDao inboxDataDao, ChatDataDao chatDataDao, ChatRepository chatRepository, MostPreferredTracking mostPreferredTracking, ImagePrefetcher imagePrefetcher, MeetsDao meetsDao, OnboardingProfileRepo onboardingProfileRepo, OnboardingTriggerState onboardingTriggerState, RetrofitBatchApi retrofitBatchApi, ExperimentFlags experimentFlags, SingleLiveEvent<Boolean> singleLiveEvent, SingleLiveEvent<Pair<Boolean, Integer>> pairEvent) {
        return new ProfileContactUseCase(appExecutors, iPreferenceHelper, profileDao, phonebookDao, profilePagingStore, profileTypeDao, profileRemote, mutableLiveData, countLocalProvider, preferenceUtil, errorLabelRepo, inboxDataDao, chatDataDao, chatRepository, mostPreferredTracking, imagePrefetcher, meetsDao, onboardingProfileRepo, onboardingTriggerState, retrofitBatchApi, experimentFlags, singleLiveEvent, pairEvent);
    }

    @Override
    public ProfileContactUseCase get() {
        // Each of the twenty-three providers is called once per get(), left to right in field
        // order, before the constructor runs. If one throws, the remaining providers are not
        // queried and no use case is built.
        return newInstance(this.appExecutorsProvider.get(), this.preferenceHelperProvider.get(), this.profileDaoProvider.get(), this.phonebookDaoProvider.get(), this.pagingStoreProvider.get(), this.profileTypeDaoProvider.get(), this.profileRemoteProvider.get(), this.lifecycleFlagProvider.get(), this.countsProvider.get(), this.preferenceUtilProvider.get(), this.errorLabelRepoProvider.get(), this.inboxDaoProvider.get(), this.chatDaoProvider.get(), this.chatRepositoryProvider.get(), this.trackingProvider.get(), this.imagePrefetcherProvider.get(), this.meetsDaoProvider.get(), this.onboardingProfileRepoProvider.get(), this.onboardingTriggerProvider.get(), this.batchApiProvider.get(), this.experimentFlagsProvider.get(), this.singleLiveEventProvider.get(), this.pairEventProvider.get());
    }
}
