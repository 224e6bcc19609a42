/*
 * Supplies ProfileDao by passing a database from dbProvider, together with the stored RoomModule,
 * to the static providesProfileDetailDao, which calls the module's providesProfileDetailDao.
 */
package com.zalvara.android.data.db;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import dao.ProfileDao;

public final class RoomModule_ProvidesProfileDetailDaoFactory implements Factory<ProfileDao> {
  private final RoomModule module;

  private final Provider<RoomAppDatabase> dbProvider;

  public RoomModule_ProvidesProfileDetailDaoFactory(RoomModule module,
      Provider<RoomAppDatabase> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public ProfileDao get() {
    return providesProfileDetailDao(module, dbProvider.get());
  }

  public static RoomModule_ProvidesProfileDetailDaoFactory create(RoomModule module,
      Provider<RoomAppDatabase> dbProvider) {
    return new RoomModule_ProvidesProfileDetailDaoFactory(module, dbProvider);
  }

  /**
   * checkNotNullFromProvides throws a NullPointerException if the module hands back null, so
   * injected ProfileDao references are never null.
   */
  public static ProfileDao providesProfileDetailDao(RoomModule instance, RoomAppDatabase db) {
    return Preconditions.checkNotNullFromProvides(instance.providesProfileDetailDao(db));
  }
}
