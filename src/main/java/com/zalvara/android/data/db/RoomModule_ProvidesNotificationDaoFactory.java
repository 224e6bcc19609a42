/*
 * Supplies the NotificationDao binding. Every get() call obtains a database from dbProvider and
 * forwards it, together with the stored RoomModule, to the static providesNotificationDao, which
 * delegates to the module method.
 */
package com.zalvara.android.data.db;

import com.zalvara.android.data.Dao.notification.NotificationDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RoomModule_ProvidesNotificationDaoFactory implements Factory<NotificationDao> {
  private final RoomModule module;

  private final Provider<RoomAppDatabase> dbProvider;

  public RoomModule_ProvidesNotificationDaoFactory(RoomModule module,
      Provider<RoomAppDatabase> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public NotificationDao get() {
    return providesNotificationDao(module, dbProvider.get());
  }

  public static RoomModule_ProvidesNotificationDaoFactory create(RoomModule module,
      Provider<RoomAppDatabase> dbProvider) {
    return new RoomModule_ProvidesNotificationDaoFactory(module, dbProvider);
  }

  /**
   * Any null returned by the module method is turned into a NullPointerException here, so
   * consumers never receive a null NotificationDao.
   */
  public static NotificationDao providesNotificationDao(RoomModule instance,
      RoomAppDatabase db) {
    return Preconditions.checkNotNullFromProvides(instance.providesNotificationDao(db));
  }
}
