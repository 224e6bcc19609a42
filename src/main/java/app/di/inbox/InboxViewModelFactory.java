/*
 * Builds a MultiListInboxViewModel by passing sixteen dependencies to its constructor in a fixed
 * order. The constructor and create() only store the providers. get() resolves every provider and
 * hands the values to newInstance, which has the same order as the constructor. A change to the
 * view model's constructor must be mirrored in the fields, both static methods and get(), in the
 * same position, or arguments of the same type could be swapped without any error.
 */
package app.di.inbox;

import com.zalvara.android.model.profile.menu.IProfileOption;
import com.zalvara.android.repo.counts.CountLocalProvider;
import com.zalvara.android.ui.inbox.received.InboxRefineTitleProvider;
import com.zalvara.android.ui.inbox.stack.InboxEmptyNavigationUseCase;
import com.zalvara.android.utils.AppCoroutineDispatchers;

import app.chat.block.PagerChecker;
import app.chat.block.ProfileViewModelContract;
import app.di.core.GlobalBroadcast;
import app.inbox.ContextBoundModel;
import app.inbox.ScreenViewedHandler;
import app.inbox.InboxActionRepository;
import app.inbox.InboxEligibilityPolicy;
import app.inbox.InboxListRepository;

import dagger.internal.Factory;

import usecase.FilterInInboxUseCase;
import inboxfilters.InboxResultsMapper;

import app.actions.InboxTrackingUseCase;

import javax.inject.Provider;

/**
 * Builds a MultiListInboxViewModel from sixteen providers. Field names follow the constructor's
 * parameter names, not the types they hold. For example, inboxUseCase holds a
 * ProfileViewModelContract, cardRepository holds a ScreenViewedHandler, and chatRepository holds
 * a GlobalBroadcast.
 */
public final class InboxViewModelFactory implements Factory<MultiListInboxViewModel> {
  private final Provider<ProfileViewModelContract> inboxUseCase;

  /**
   * Holds a PagerChecker under the name refineUseCase.
   */
  private final Provider<PagerChecker> refineUseCase;

  private final Provider<InboxListRepository> listRepository;

  private final Provider<InboxActionRepository> actionRepository;

  /**
   * Holds a ContextBoundModel under the name filterRepository.
   */
  private final Provider<ContextBoundModel> filterRepository;

  private final Provider<ScreenViewedHandler> cardRepository;

  /**
   * Holds an InboxEligibilityPolicy under the name listUseCase.
   */
  private final Provider<InboxEligibilityPolicy> listUseCase;

  private final Provider<IProfileOption.UseCase> profileOptionUseCase;

  private final Provider<AppCoroutineDispatchers> dispatchers;

  private final Provider<InboxTrackingUseCase> trackingUseCase;

  private final Provider<CountLocalProvider> countsRepository;

  private final Provider<GlobalBroadcast> chatRepository;

  /**
   * Holds a FilterInInboxUseCase under the name inboxMapper. The InboxResultsMapper is a separate
   * field, resultsMapper.
   */
  private final Provider<FilterInInboxUseCase> inboxMapper;

  private final Provider<InboxEmptyNavigationUseCase> emptyNavigationUseCase;

  private final Provider<InboxRefineTitleProvider> refineTitleProvider;

  private final Provider<InboxResultsMapper> resultsMapper;

  /**
   * Only stores the sixteen providers. No provider is read until get() is called, so building this
   * factory does not build any dependency.
   */
  public InboxViewModelFactory(Provider<ProfileViewModelContract> inboxUseCase,
      Provider<PagerChecker> refineUseCase,
      Provider<InboxListRepository> listRepository,
      Provider<InboxActionRepository> actionRepository,
      Provider<ContextBoundModel> filterRepository,
      Provider<ScreenViewedHandler> cardRepository,
      Provider<InboxEligibilityPolicy> listUseCase,
      Provider<IProfileOption.UseCase> profileOptionUseCase,
      Provider<AppCoroutineDispatchers> dispatchers,
      Provider<InboxTrackingUseCase> trackingUseCase,
      Provider<CountLocalProvider> countsRepository,
      Provider<GlobalBroadcast> chatRepository,
      Provider<FilterInInboxUseCase> inboxMapper,
      Provider<InboxEmptyNavigationUseCase> emptyNavigationUseCase,
      Provider<InboxRefineTitleProvider> refineTitleProvider,
      Provider<InboxResultsMapper> resultsMapper) {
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

  /**
   * A static wrapper around the constructor with the same parameter order. It lets callers build
   * the factory without naming the constructor.
   */
  public static InboxViewModelFactory create(
      Provider<ProfileViewModelContract> inboxUseCase,
      Provider<PagerChecker> refineUseCase,
      Provider<InboxListRepository> listRepository,
      Provider<InboxActionRepository> actionRepository,
      Provider<ContextBoundModel> filterRepository,
      Provider<ScreenViewedHandler> cardRepository,
      Provider<InboxEligibilityPolicy> listUseCase,
      Provider<IProfileOption.UseCase> profileOptionUseCase,
      Provider<AppCoroutineDispatchers> dispatchers,
      Provider<InboxTrackingUseCase> trackingUseCase,
      Provider<CountLocalProvider> countsRepository,
      Provider<GlobalBroadcast> chatRepository,
      Provider<FilterInInboxUseCase> inboxMapper,
      Provider<InboxEmptyNavigationUseCase> emptyNavigationUseCase,
      Provider<InboxRefineTitleProvider> refineTitleProvider,
      Provider<InboxResultsMapper> resultsMapper) {
                return new InboxViewModelFactory(inboxUseCase, refineUseCase, listRepository, actionRepository, filterRepository, cardRepository, listUseCase, profileOptionUseCase, dispatchers, trackingUseCase, countsRepository, chatRepository, inboxMapper, emptyNavigationUseCase, refineTitleProvider, resultsMapper);
              }

  /**
   * Creates the view model straight from values that are already resolved, with no providers
   * involved. The argument order matches the constructor.
   */
  public static MultiListInboxViewModel newInstance(ProfileViewModelContract inboxUseCase,
      PagerChecker refineUseCase, InboxListRepository listRepository,
      InboxActionRepository actionRepository, ContextBoundModel filterRepository,
      ScreenViewedHandler cardRepository, InboxEligibilityPolicy listUseCase,
      IProfileOption.UseCase profileOptionUseCase, AppCoroutineDispatchers dispatchers,
      InboxTrackingUseCase trackingUseCase, CountLocalProvider countsRepository,
      GlobalBroadcast chatRepository, FilterInInboxUseCase inboxMapper,
      InboxEmptyNavigationUseCase emptyNavigationUseCase,
      InboxRefineTitleProvider refineTitleProvider, InboxResultsMapper resultsMapper) {
                return new MultiListInboxViewModel(inboxUseCase, refineUseCase, listRepository, actionRepository, filterRepository, cardRepository, listUseCase, profileOptionUseCase, dispatchers, trackingUseCase, countsRepository, chatRepository, inboxMapper, emptyNavigationUseCase, refineTitleProvider, resultsMapper);
              }

  @Override
  public MultiListInboxViewModel get() {
    // All sixteen providers are resolved on each call, in field order. A new view model comes back
    // every time, whether or not its parts are shared.
    return newInstance(inboxUseCase.get(), refineUseCase.get(), listRepository.get(), actionRepository.get(), filterRepository.get(), cardRepository.get(), listUseCase.get(), profileOptionUseCase.get(), dispatchers.get(), trackingUseCase.get(), countsRepository.get(), chatRepository.get(), inboxMapper.get(), emptyNavigationUseCase.get(), refineTitleProvider.get(), resultsMapper.get());
  }
}
