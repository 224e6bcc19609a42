/*
 * Builds a ChatCoordinator from a dispatchers provider and a GlobalBroadcast provider. The
 * providers are kept until get() is called, which resolves both and passes them in order to
 * newInstance, the direct constructor path.
 */
package app.di.coroutines;

import com.zalvara.android.utils.AppCoroutineDispatchers;

import app.di.core.GlobalBroadcast;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChatCoordinatorFactory implements Factory<ChatCoordinator> {
  private final Provider<AppCoroutineDispatchers> dispatchersProvider;

  /**
   * Holds a GlobalBroadcast, not a repository type. It is passed as the coordinator's second
   * argument, chatRepository.
   */
  private final Provider<GlobalBroadcast> chatRepositoryProvider;

  public ChatCoordinatorFactory(Provider<AppCoroutineDispatchers> dispatchersProvider,
      Provider<GlobalBroadcast> chatRepositoryProvider) {
                this.dispatchersProvider = dispatchersProvider;
                this.chatRepositoryProvider = chatRepositoryProvider;
              }

  public static ChatCoordinatorFactory create(Provider<AppCoroutineDispatchers> dispatchersProvider,
      Provider<GlobalBroadcast> chatRepositoryProvider) {
                return new ChatCoordinatorFactory(dispatchersProvider, chatRepositoryProvider);
              }

  public static ChatCoordinator newInstance(AppCoroutineDispatchers dispatchers,
      GlobalBroadcast chatRepository) {
                return new ChatCoordinator(dispatchers, chatRepository);
              }

  @Override
  public ChatCoordinator get() {
    // Both providers are read on each call, so whether the parts are shared depends on how each
    // provider is scoped.
    return newInstance(dispatchersProvider.get(), chatRepositoryProvider.get());
  }
}
