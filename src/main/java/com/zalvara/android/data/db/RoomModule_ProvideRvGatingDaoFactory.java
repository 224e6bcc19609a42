/*
 * Hands Dagger an RvGatedProfileIconHelper by passing a database from dbProvider to
 * RoomModule.provideRvGatingDao. create and the constructor only store the module and the
 * provider; nothing runs until get(), and each get() asks the provider again.
 */
package com.zalvara.android.data.db;

import app.inject.itsamatch.RvGatedProfileIconHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RoomModule_ProvideRvGatingDaoFactory implements Factory<RvGatedProfileIconHelper> {
  private final RoomModule module;

  private final Provider<RoomAppDatabase> dbProvider;

  public RoomModule_ProvideRvGatingDaoFactory(RoomModule module,
      Provider<RoomAppDatabase> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public RvGatedProfileIconHelper get() {
    return provideRvGatingDao(module, dbProvider.get());
  }

  public static RoomModule_ProvideRvGatingDaoFactory create(RoomModule module,
      Provider<RoomAppDatabase> dbProvider) {
    return new RoomModule_ProvideRvGatingDaoFactory(module, dbProvider);
  }

  /**
   * A null from the module method surfaces here as a NullPointerException rather than as a null
   * dependency.
   */
  public static RvGatedProfileIconHelper provideRvGatingDao(RoomModule instance,
      RoomAppDatabase db) {
    return Preconditions.checkNotNullFromProvides(instance.provideRvGatingDao(db));
  }
}
