package app.di.coroutines;

import com.zalvara.android.utils.AppCoroutineDispatchers;

import app.di.core.GlobalBroadcast;

import dagger.internal.Factory;

import tz.a_2;

/**
 * Builds a new ChatCoordinator on each get(). The GlobalBroadcast dependency is the one named
 * chatRepository.
 */
public final class ChatCoordinatorFactory implements Factory<ChatCoordinator> {
  private final a_2<AppCoroutineDispatchers> dispatchersProvider;

  private final a_2<GlobalBroadcast> chatRepositoryProvider;

  public ChatCoordinatorFactory(a_2<AppCoroutineDispatchers> dispatchersProvider,
      a_2<GlobalBroadcast> chatRepositoryProvider) {
                this.dispatchersProvider = dispatchersProvider;
                this.chatRepositoryProvider = chatRepositoryProvider;
              }

  public static ChatCoordinatorFactory create(a_2<AppCoroutineDispatchers> dispatchersProvider,
      a_2<GlobalBroadcast> chatRepositoryProvider) {
                return new ChatCoordinatorFactory(dispatchersProvider, chatRepositoryProvider);
              }

  public static ChatCoordinator newInstance(AppCoroutineDispatchers dispatchers,
      GlobalBroadcast chatRepository) {
                return new ChatCoordinator(dispatchers, chatRepository);
              }

  @Override
  public ChatCoordinator get() {
    // Both providers are read on every call, in constructor order: dispatchers first, then the
    // broadcast.
    return newInstance(dispatchersProvider.get(), chatRepositoryProvider.get());
  }
}
