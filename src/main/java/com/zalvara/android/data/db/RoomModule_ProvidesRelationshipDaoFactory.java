/*
 * Provides RelationshipDao by handing a database from dbProvider to
 * RoomModule.providesRelationshipDao on each get() call, via the static providesRelationshipDao
 * helper.
 */
package com.zalvara.android.data.db;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import database.RelationshipDao;

public final class RoomModule_ProvidesRelationshipDaoFactory implements Factory<RelationshipDao> {
  private final RoomModule module;

  private final Provider<RoomAppDatabase> dbProvider;

  public RoomModule_ProvidesRelationshipDaoFactory(RoomModule module,
      Provider<RoomAppDatabase> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public RelationshipDao get() {
    return providesRelationshipDao(module, dbProvider.get());
  }

  public static RoomModule_ProvidesRelationshipDaoFactory create(RoomModule module,
      Provider<RoomAppDatabase> dbProvider) {
    return new RoomModule_ProvidesRelationshipDaoFactory(module, dbProvider);
  }

  /**
   * Also callable without a factory instance. checkNotNullFromProvides throws a
   * NullPointerException if the module returns null, so the result is never null.
   */
  public static RelationshipDao providesRelationshipDao(RoomModule instance,
      RoomAppDatabase db) {
    return Preconditions.checkNotNullFromProvides(instance.providesRelationshipDao(db));
  }
}
