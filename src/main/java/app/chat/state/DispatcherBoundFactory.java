/*
 * Builds ProfileChatListItemViewModel objects for Dagger from five providers, one per constructor
 * argument. The constructor and create() only store the providers. get() reads all five and hands
 * them to newInstance(). newInstance() is the one place the view model constructor is called, and
 * direct callers go through it too.
 */
package app.chat.state;

import chat.message.ChatRepository;

import app.profile.source.ProfileLoader;

import block.BlockProfileUseCase;

import com.zalvara.android.utils.AppCoroutineDispatchers;

import dagger.internal.Factory;

import com.zalvara.android.repo.member.MemberRepo;

import javax.inject.Provider;

public final class DispatcherBoundFactory implements Factory<ProfileChatListItemViewModel> {
  private final Provider<ProfileLoader> profileLoaderProvider;

  private final Provider<ChatRepository> chatRepositoryProvider;

  private final Provider<AppCoroutineDispatchers> dispatchersProvider;

  private final Provider<MemberRepo> memberRepoProvider;

  private final Provider<BlockProfileUseCase> blockProfileProvider;

  /**
   * Only assigns the providers, so building the factory does not create the loader, either
   * repository, the dispatchers or the block use case.
   */
  public DispatcherBoundFactory(Provider<ProfileLoader> profileLoaderProvider,
      Provider<ChatRepository> chatRepositoryProvider, Provider<AppCoroutineDispatchers> dispatchersProvider,
      Provider<MemberRepo> memberRepoProvider, Provider<BlockProfileUseCase> blockProfileProvider) {
    this.profileLoaderProvider = profileLoaderProvider;
    this.chatRepositoryProvider = chatRepositoryProvider;
    this.dispatchersProvider = dispatchersProvider;
    this.memberRepoProvider = memberRepoProvider;
    this.blockProfileProvider = blockProfileProvider;
  }

  public static DispatcherBoundFactory create(Provider<ProfileLoader> profileLoaderProvider,
      Provider<ChatRepository> chatRepositoryProvider, Provider<AppCoroutineDispatchers> dispatchersProvider,
      Provider<MemberRepo> memberRepoProvider, Provider<BlockProfileUseCase> blockProfileProvider) {
    return new DispatcherBoundFactory(profileLoaderProvider, chatRepositoryProvider, dispatchersProvider, memberRepoProvider, blockProfileProvider);
  }

  /**
   * Arguments go to the view model constructor by position, so this order must match that
   * constructor's parameter order.
   */
  public static ProfileChatListItemViewModel newInstance(ProfileLoader profileLoader, ChatRepository chatRepository,
      AppCoroutineDispatchers dispatchers, MemberRepo memberRepo, BlockProfileUseCase blockProfile) {
    return new ProfileChatListItemViewModel(profileLoader, chatRepository, dispatchers, memberRepo, blockProfile);
  }

  @Override
  public ProfileChatListItemViewModel get() {
    // Every call reads all five providers again and returns a new view model. Whether the
    // dependencies are shared or fresh depends on their own bindings.
    return newInstance(profileLoaderProvider.get(), chatRepositoryProvider.get(), dispatchersProvider.get(), memberRepoProvider.get(), blockProfileProvider.get());
  }
}
