package app.chat.state;

import chat.message.ChatRepository;

import app.profile.source.ProfileLoader;

import blocking.BlockProfile;

import com.zalvara.android.utils.AppCoroutineDispatchers;

import dagger.internal.Factory;

import members.MemberRepo;

import tz.a_2;

/**
 * Builds a fresh ProfileChatListItemViewModel on every get(); nothing is cached here, so any
 * scoping has to come from whoever wraps this factory.
 */
public final class DispatcherBoundFactory implements Factory<ProfileChatListItemViewModel> {
  private final a_2<ProfileLoader> profileLoaderProvider;

  private final a_2<ChatRepository> chatRepositoryProvider;

  private final a_2<AppCoroutineDispatchers> dispatchersProvider;

  private final a_2<MemberRepo> memberRepoProvider;

  private final a_2<BlockProfile> blockProfileProvider;

  /**
   * Stores the providers only; no dependency is resolved until get().
   */
  public DispatcherBoundFactory(a_2<ProfileLoader> profileLoaderProvider,
      a_2<ChatRepository> chatRepositoryProvider, a_2<AppCoroutineDispatchers> dispatchersProvider,
      a_2<MemberRepo> memberRepoProvider, a_2<BlockProfile> blockProfileProvider) {
    this.profileLoaderProvider = profileLoaderProvider;
    this.chatRepositoryProvider = chatRepositoryProvider;
    this.dispatchersProvider = dispatchersProvider;
    this.memberRepoProvider = memberRepoProvider;
    this.blockProfileProvider = blockProfileProvider;
  }

  public static DispatcherBoundFactory create(a_2<ProfileLoader> profileLoaderProvider,
      a_2<ChatRepository> chatRepositoryProvider, a_2<AppCoroutineDispatchers> dispatchersProvider,
      a_2<MemberRepo> memberRepoProvider, a_2<BlockProfile> blockProfileProvider) {
    return new DispatcherBoundFactory(profileLoaderProvider, chatRepositoryProvider, dispatchersProvider, memberRepoProvider, blockProfileProvider);
  }

  /**
   * Argument order must match the ViewModel constructor; every type differs, so a swap fails to
   * compile.
   */
  public static ProfileChatListItemViewModel newInstance(ProfileLoader profileLoader, ChatRepository chatRepository,
      AppCoroutineDispatchers dispatchers, MemberRepo memberRepo, BlockProfile blockProfile) {
    return new ProfileChatListItemViewModel(profileLoader, chatRepository, dispatchers, memberRepo, blockProfile);
  }

  @Override
  public ProfileChatListItemViewModel get() {
    // Each provider is asked once per call, in parameter order.
    return newInstance(profileLoaderProvider.get(), chatRepositoryProvider.get(), dispatchersProvider.get(), memberRepoProvider.get(), blockProfileProvider.get());
  }
}
