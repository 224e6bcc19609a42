/*
 * Provides the a_2 binding: get() resolves the whole set of NotificationHandler instances and
 * passes it to NotificationCreatorModule.provideNotificationCreator.
 */
package notification.factory;

import java.util.Set;

import com.melvozo.notificationcreator.a_2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import notifications.NotificationHandler;

public final class NotificationCreatorFactory implements Factory<a_2> {
  private final NotificationCreatorModule module;

  /**
   * One provider yields the entire set, and the set is passed to the module as received, whatever
   * its size.
   */
  private final Provider<Set<NotificationHandler<?>>> creatorsProvider;

  public NotificationCreatorFactory(NotificationCreatorModule module,
      Provider<Set<NotificationHandler<?>>> creatorsProvider) {
    this.module = module;
    this.creatorsProvider = creatorsProvider;
  }

  @Override
  public a_2 get() {
    return create(module, creatorsProvider.get());
  }

  /**
   * In this class create() returns the product itself, not a factory, and there is no separate
   * newInstance().
   */
  public static a_2 create(NotificationCreatorModule module,
      Set<NotificationHandler<?>> creators) {
    return Preconditions.d(module.provideNotificationCreator(creators));
  }
}
