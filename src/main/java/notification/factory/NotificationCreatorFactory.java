package notification.factory;

import java.util.Set;

import com.melvozo.notificationcreator.a_2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import notifications.NotificationHandler;

public final class NotificationCreatorFactory implements Factory<a_2> {
  public static a_2 create(NotificationCreatorModule module,
      Set<NotificationHandler<?>> creators) {
    // Passes the handler set straight to the module, empty or not.
    return Preconditions.d(module.provideNotificationCreator(creators));
  }
}
