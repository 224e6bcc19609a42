package app.di.inbox;

import com.zalvara.android.model.profile.menu.IProfileOption;
import com.zalvara.android.repo.counts.CountLocalProvider;
import com.zalvara.android.ui.inbox.received.InboxRefineTitleProvider;
import com.zalvara.android.ui.inbox.stack.InboxEmptyNavigationUseCase;
import com.zalvara.android.utils.AppCoroutineDispatchers;

import app.chat.block.PaginationState;
import app.chat.block.ProfileViewModelContract;
import app.di.core.GlobalBroadcast;
import app.inbox.ContextBoundModel;
import app.inbox.CountsRepositoryModel;
import app.inbox.InboxActionRepository;
import app.inbox.InboxEligibilityPolicy;
import app.inbox.InboxListRepository;

import dagger.internal.Factory;

import inboxdomain.FilterInInboxUseCase;
import inboxdomain.InboxResultsMapper;

import inboxtracking.InboxTrackingUseCase;

import tz.a_2;

/**
 * Builds a MultiListInboxViewModel from sixteen providers. Field names follow the constructor's
 * parameter names, not the types they hold. For example, inboxUseCase holds a
 * ProfileViewModelContract, cardRepository holds a CountsRepositoryModel, and chatRepository holds
 * a GlobalBroadcast.
 */
public final class InboxViewModelFactory implements Factory<MultiListInboxViewModel> {
  private final a_2<ProfileViewModelContract> inboxUseCase;

  private final a_2<PaginationState> refineUseCase;

  private final a_2<InboxListRepository> listRepository;

  private final a_2<InboxActionRepository> actionRepository;

  private final a_2<ContextBoundModel> filterRepository;

  private final a_2<CountsRepositoryModel> cardRepository;

  private final a_2<InboxEligibilityPolicy> listUseCase;

  private final a_2<IProfileOption.UseCase> profileOptionUseCase;

  private final a_2<AppCoroutineDispatchers> dispatchers;

  private final a_2<InboxTrackingUseCase> trackingUseCase;

  private final a_2<CountLocalProvider> countsRepository;

  private final a_2<GlobalBroadcast> chatRepository;

  private final a_2<FilterInInboxUseCase> inboxMapper;

  private final a_2<InboxEmptyNavigationUseCase> emptyNavigationUseCase;

  private final a_2<InboxRefineTitleProvider> refineTitleProvider;

  private final a_2<InboxResultsMapper> resultsMapper;

  /**
   * Each argument is stored in the field of the same name. create() and get() rely on this
   * one-to-one mapping.
   */
  public InboxViewModelFactory(a_2<ProfileViewModelContract> inboxUseCase,
      a_2<PaginationState> refineUseCase,
      a_2<InboxListRepository> listRepository,
      a_2<InboxActionRepository> actionRepository,
      a_2<ContextBoundModel> filterRepository,
      a_2<CountsRepositoryModel> cardRepository,
      a_2<InboxEligibilityPolicy> listUseCase,
      a_2<IProfileOption.UseCase> profileOptionUseCase,
      a_2<AppCoroutineDispatchers> dispatchers,
      a_2<InboxTrackingUseCase> trackingUseCase,
      a_2<CountLocalProvider> countsRepository,
      a_2<GlobalBroadcast> chatRepository,
      a_2<FilterInInboxUseCase> inboxMapper,
      a_2<InboxEmptyNavigationUseCase> emptyNavigationUseCase,
      a_2<InboxRefineTitleProvider> refineTitleProvider,
      a_2<InboxResultsMapper> resultsMapper) {
                this.inboxUseCase = inboxUseCase;
                this.refineUseCase = refineUseCase;
                this.listRepository = listRepository;
                this.actionRepository = actionRepository;
                this.filterRepository = filterRepository;
                this.cardRepository = cardRepository;
                this.listUseCase = listUseCase;
                this.profileOptionUseCase = profileOptionUseCase;
                this.dispatchers = dispatchers;
                this.trackingUseCase = trackingUseCase;
                this.countsRepository = countsRepository;
                this.chatRepository = chatRepository;
                this.inboxMapper = inboxMapper;
                this.emptyNavigationUseCase = emptyNavigationUseCase;
                this.refineTitleProvider = refineTitleProvider;
                this.resultsMapper = resultsMapper;
              }

  public static InboxViewModelFactory create(
      a_2<ProfileViewModelContract> inboxUseCase,
      a_2<PaginationState> refineUseCase,
      a_2<InboxListRepository> listRepository,
      a_2<InboxActionRepository> actionRepository,
      a_2<ContextBoundModel> filterRepository,
      a_2<CountsRepositoryModel> cardRepository,
      a_2<InboxEligibilityPolicy> listUseCase,
      a_2<IProfileOption.UseCase> profileOptionUseCase,
      a_2<AppCoroutineDispatchers> dispatchers,
      a_2<InboxTrackingUseCase> trackingUseCase,
      a_2<CountLocalProvider> countsRepository,
      a_2<GlobalBroadcast> chatRepository,
      a_2<FilterInInboxUseCase> inboxMapper,
      a_2<InboxEmptyNavigationUseCase> emptyNavigationUseCase,
      a_2<InboxRefineTitleProvider> refineTitleProvider,
      a_2<InboxResultsMapper> resultsMapper) {
                return new InboxViewModelFactory(inboxUseCase, refineUseCase, listRepository, actionRepository, filterRepository, cardRepository, listUseCase, profileOptionUseCase, dispatchers, trackingUseCase, countsRepository, chatRepository, inboxMapper, emptyNavigationUseCase, refineTitleProvider, resultsMapper);
              }

  /**
   * Positional pass-through: the order here must match MultiListInboxViewModel's constructor
   * exactly. Swapping two arguments fails to compile only when their types are unrelated.
   * Otherwise the view model is wired with the dependencies in the wrong places.
   */
  public static MultiListInboxViewModel newInstance(ProfileViewModelContract inboxUseCase,
      PaginationState refineUseCase, InboxListRepository listRepository,
      InboxActionRepository actionRepository, ContextBoundModel filterRepository,
      CountsRepositoryModel cardRepository, InboxEligibilityPolicy listUseCase,
      IProfileOption.UseCase profileOptionUseCase, AppCoroutineDispatchers dispatchers,
      InboxTrackingUseCase trackingUseCase, CountLocalProvider countsRepository,
      GlobalBroadcast chatRepository, FilterInInboxUseCase inboxMapper,
      InboxEmptyNavigationUseCase emptyNavigationUseCase,
      InboxRefineTitleProvider refineTitleProvider, InboxResultsMapper resultsMapper) {
                return new MultiListInboxViewModel(inboxUseCase, refineUseCase, listRepository, actionRepository, filterRepository, cardRepository, listUseCase, profileOptionUseCase, dispatchers, trackingUseCase, countsRepository, chatRepository, inboxMapper, emptyNavigationUseCase, refineTitleProvider, resultsMapper);
              }

  @Override
  public MultiListInboxViewModel get() {
    // All sixteen providers are read on each call, so every get() yields a new view model holding
    // whatever each provider returns at that moment. Nothing is cached here, and the argument
    // order matches newInstance.
    return newInstance(inboxUseCase.get(), refineUseCase.get(), listRepository.get(), actionRepository.get(), filterRepository.get(), cardRepository.get(), listUseCase.get(), profileOptionUseCase.get(), dispatchers.get(), trackingUseCase.get(), countsRepository.get(), chatRepository.get(), inboxMapper.get(), emptyNavigationUseCase.get(), refineTitleProvider.get(), resultsMapper.get());
  }
}
