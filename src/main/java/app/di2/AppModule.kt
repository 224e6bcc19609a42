/*
 * Supplies hand-written bindings: a few objects built here, fresh observable holders, and many
 * providers that return their argument under an interface type, so that injecting the interface
 * yields the concrete class. Dagger resolves each parameter from other bindings, so every concrete
 * class taken as an argument must itself be buildable by the graph. Methods marked @Singleton
 * cache their first result for the component's lifetime, while unmarked ones run on every request.
 */
package app.di2

import androidx.lifecycle.MutableLiveData
import app.chat.block.ProfileRepository
import app.chat.block.ProfileViewModelContract
import app.chat.dialog.PreferenceTracker
import app.chat.dialog.PreferenceTrackerImpl
import app.chat.listener.PhotoRequestProfileCardViewModel
import app.chat.listener.ProfileCardView3
import app.di.ProfileDetailRepo
import app.di.ProfilePagingStore
import app.di.repo.PhotoRequestRepository
import app.di.repo.PhotoRequestRepositoryImpl
import app.di.repo.PhotoRequests
import app.inject.itsamatch.RvGatedIconsFilter
import app.inject.itsamatch.RvGatingBannerHelper
import app.profile.remote.ChatRepository
import app.profile.remote.ProfileRepositoryImpl
import app.relationship.connect.ConnectActions
import app.relationship.connect.PremiumConnectLogic
import app.relationship.state.ConnectActionQueue
import app.relationship.state.ConnectHandler
import app.relationship.state.CountdownControl
import app.relationship.state.CountdownControlImpl
import app.search.filter.SingleLiveEvent
import app.tracking3.TrackerManager
import app.ui.profile.ProfilePagerContract
import chat.special.MessageSender
import com.zalvara.android.data.network.soa_api.request.RequestAPI
import com.zalvara.android.data.network.soa_api.request.RequestBodyPreparer
import com.zalvara.android.data.preference.AppPreferenceHelper
import com.zalvara.android.data.preference.PremiumMessagePreferenceWriter
import com.zalvara.android.data.preference.PremiumMessageProvider
import com.zalvara.android.model.PhotoRequestUseCase
import com.zalvara.android.model.ProfileDetailLogic
import com.zalvara.android.model.ProfilePagerLogic
import com.zalvara.android.model.profile.menu.IProfileOption
import com.zalvara.android.model.profile.menu.ProfileOptionsUseCase
import com.zalvara.android.model.relationship.DateProvider
import com.zalvara.android.model.relationship.IDateProvider
import com.zalvara.android.model.relationship.IPremiumMessageProvider
import com.zalvara.android.repo.ErrorLabelRepo
import com.zalvara.android.repo.profile.option.ProfileOptionRemoteApi
import com.zalvara.android.repo.profile.option.ProfileOptionRepoImpl
import com.zalvara.android.repo.profile.option.RemoteProfileOptionRepo
import com.zalvara.android.ui.relationship.views.ExperimentFemaleCheck
import com.zalvara.android.ui.relationship.views.NoPostConnectCta
import com.zalvara.android.utils.tracking.snow_plow.SnowPlowBatchTracker
import com.zalvara.android.utils.tracking.snow_plow.SnowPlowRealtimeTracker
import contactview.ViewContactRepository
import dagger.Module
import dagger.Provides
import executors.AppExecutors
import itsamatch.ItsAMatchUseCase
import matching.ItsAMatchUseCaseImpl
import viewcontact.ViewContactRepo
import relationship.RelationshipRepository
import relationship.RelationshipRepositoryImpl
import free2free.Free2FreeDraftContract
import free2free.Free2FreeDraftViewModel
import dao.ProfileDao
import database.RelationshipDao
import javax.inject.Named
import javax.inject.Singleton

@Module
class AppModule {
    /**
     * There is one RequestBodyPreparer per component, and RelationshipRepositoryImpl receives this
     * same instance.
     */
    @Singleton
    @Provides
    fun provideRequestBodyPreparer(preferenceHelper: AppPreferenceHelper):RequestBodyPreparer = RequestBodyPreparer(preferenceHelper)

    /**
     * This binding is unscoped, so every injection point gets a fresh event, and two classes
     * exchange events only if one passes its instance to the other. SingleLiveEvent<Boolean> and
     * SingleLiveEvent<Pair<Boolean, Int>> are different keys because Dagger keys include type
     * arguments.
     */
    @Provides
    fun provideBooleanSubject(): SingleLiveEvent<Boolean> = SingleLiveEvent<Boolean>()
    @Provides
    fun provideIntPairSubject(): SingleLiveEvent<kotlin.Pair<Boolean,Int>> = SingleLiveEvent()

    @Named("TIMER")
    @Provides
    fun provideBooleanLiveData(): MutableLiveData<Boolean> = MutableLiveData<Boolean>()

    @Named("TIMER_M")
    @Provides
    fun provideSecondBooleanLiveData(): MutableLiveData<Boolean> = MutableLiveData<Boolean>()

    /**
     * This binding is a singleton, so every PreferenceTracker user shares one tracker built on the
     * preference helper and both the batch and realtime trackers.
     */
    @Singleton
    @Provides
    fun provideSnowPlowTracker(
        preferenceHelper: AppPreferenceHelper,
        snowPlowBatchTracker: SnowPlowBatchTracker,
        snowPlowRealtimeTracker: SnowPlowRealtimeTracker
    )
            : PreferenceTracker = PreferenceTrackerImpl(preferenceHelper,snowPlowBatchTracker,snowPlowRealtimeTracker)
/**
 * Builds one RelationshipRepositoryImpl per component from eleven dependencies. Arguments reach
 * the constructor by position: sendChatCodePacket goes seventh, ahead of errorLabelRepo, pageRepo,
 * profileDao and tracker, so the call must keep the constructor's order rather than this parameter
 * list's.
 */
@Singleton
    @Provides
    fun provideRelationshipRepo(
        api: RequestAPI,
        dao: RelationshipDao,
        appExecutors: AppExecutors,
        preferenceHelper: AppPreferenceHelper,
        preparer: RequestBodyPreparer,
        messageWriter: PremiumMessagePreferenceWriter,
        errorLabelRepo: ErrorLabelRepo,
        pageRepo:ProfilePagingStore,
        profileDao: ProfileDao,
        tracker: TrackerManager,
        sendChatCodePacket: MessageSender
    )
            : RelationshipRepositoryImpl = RelationshipRepositoryImpl(api, dao, appExecutors, preferenceHelper, preparer, messageWriter, sendChatCodePacket, errorLabelRepo,  pageRepo, profileDao, tracker)


    /**
     * Like the methods after it, this returns its argument under an interface type. Being
     * unscoped, it yields whatever RvGatingBannerHelper's own binding gives, which is a new object
     * unless that class is scoped.
     */
    @Provides
    fun provideBannerHelper(bannerHelper: RvGatingBannerHelper): RvGatedIconsFilter = bannerHelper

    @Provides
    fun provideConnectQueue(connectQueue: ConnectActionQueue): ConnectHandler = connectQueue

    @Provides
    fun providePremiumMessageProvider(premiumMessageProvider: PremiumMessageProvider): IPremiumMessageProvider = premiumMessageProvider

    @Provides
    fun provideViewContactRepo(viewContactRepo: ViewContactRepository): ViewContactRepo = viewContactRepo

    /**
     * Scoping this binding means every CountdownControl injection shares the first
     * CountdownControlImpl created, even if that class is unscoped; injecting CountdownControlImpl
     * directly may still give a different object.
     */
    @Singleton
    @Provides
    fun provideTimerCallback(timerCallbackProvider: CountdownControlImpl): CountdownControl = timerCallbackProvider


    @Provides
    fun provideDateProvider(dateProvider: DateProvider): IDateProvider =dateProvider


    @Provides
    fun provideFree2FreeDraft(free2FreeDraftViewModel: Free2FreeDraftViewModel): Free2FreeDraftContract = free2FreeDraftViewModel

    @Provides
    fun providePremiumConnectLogic(premiumConnectLogic: PremiumConnectLogic): ConnectActions = premiumConnectLogic



    /**
     * RelationshipRepository resolves to the singleton RelationshipRepositoryImpl above, so
     * classes asking for either type get the same repository.
     */
    @Singleton
    @Provides
    fun bindRelationshipRepo(relationshipRepo: RelationshipRepositoryImpl):RelationshipRepository = relationshipRepo

    @Provides
    fun provideItsAMatchUseCase(itsAMatchUseCase: ItsAMatchUseCaseImpl):ItsAMatchUseCase = itsAMatchUseCase

    @Provides
    fun provideCardViewModel(viewModel:PhotoRequestProfileCardViewModel): ProfileCardView3 = viewModel

    /**
     * ProfileOptionsViewModel serves ProfileViewModel; AppInjector also hands out this concrete
     * type through profileOptionsViewModel().
     */
    @Provides
    fun provideProfileViewModel(viewModel: app.chat.listener.ProfileOptionsViewModel): app.chat.listener.ProfileViewModel = viewModel

    @Provides
    fun provideNoPostConnectCta(noPostConnectCTACase: ExperimentFemaleCheck): NoPostConnectCta = noPostConnectCTACase

    @Provides
    fun provideOptionRepo(repo: ProfileOptionRepoImpl): IProfileOption.Repo = repo

    @Provides
    fun provideDlRepository(repo: PhotoRequestRepositoryImpl): PhotoRequestRepository = repo


    @Provides
    fun providePhotoRequestUseCase(useCase: PhotoRequestUseCase):PhotoRequests = useCase

    @Provides
    fun provideBlApi(api:ProfileRepositoryImpl):ChatRepository = api
    @Provides
    fun provideProfileDetailLogic(profileDetailLogic: ProfileDetailLogic):ProfileRepository{
        return profileDetailLogic
    }

    @Provides
    fun provideProfilePagerLogic(logic: ProfilePagerLogic):ProfilePagerContract{
        return logic
    }

    @Provides
    fun provideProfileRepository(repo: ProfileDetailRepo): ProfileViewModelContract{
        return repo
    }

    @Provides
    fun provideProfileOptionRepository(api: RemoteProfileOptionRepo):ProfileOptionRemoteApi{
        return api
    }

    @Provides
    fun provideProfileOptionUseCase(usecase:ProfileOptionsUseCase):IProfileOption.UseCase{
        return usecase
    }

    companion object
}
