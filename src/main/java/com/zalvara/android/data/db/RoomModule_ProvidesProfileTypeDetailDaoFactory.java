/*
 * Produces a ProfileTypeDao for injection. Each get() call fetches a database from dbProvider and
 * routes it through the static providesProfileTypeDetailDao, which delegates to
 * RoomModule.providesProfileTypeDetailDao on the stored module.
 */
package com.zalvara.android.data.db;

import app.di.ProfileTypeDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RoomModule_ProvidesProfileTypeDetailDaoFactory implements Factory<ProfileTypeDao> {
  private final RoomModule module;

  private final Provider<RoomAppDatabase> dbProvider;

  public RoomModule_ProvidesProfileTypeDetailDaoFactory(RoomModule module,
      Provider<RoomAppDatabase> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public ProfileTypeDao get() {
    return providesProfileTypeDetailDao(module, dbProvider.get());
  }

  public static RoomModule_ProvidesProfileTypeDetailDaoFactory create(RoomModule module,
      Provider<RoomAppDatabase> dbProvider) {
    return new RoomModule_ProvidesProfileTypeDetailDaoFactory(module, dbProvider);
  }

  /**
   * A null return from the module method becomes a NullPointerException here, so the failure shows
   * at the point of provision instead of at the first DAO call.
   */
  public static ProfileTypeDao providesProfileTypeDetailDao(RoomModule instance,
      RoomAppDatabase db) {
    return Preconditions.checkNotNullFromProvides(instance.providesProfileTypeDetailDao(db));
  }
}
