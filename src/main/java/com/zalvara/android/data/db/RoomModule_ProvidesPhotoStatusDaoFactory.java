/*
 * Provides the PhotoRequestDao binding through RoomModule.providesPhotoStatusDao. get() asks
 * dbProvider for a database on every call; create and the constructor only capture the module and
 * the provider.
 */
package com.zalvara.android.data.db;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import app.di.repo.PhotoRequestDao;

import javax.inject.Provider;

public final class RoomModule_ProvidesPhotoStatusDaoFactory implements Factory<PhotoRequestDao> {
  private final RoomModule module;

  private final Provider<RoomAppDatabase> dbProvider;

  public RoomModule_ProvidesPhotoStatusDaoFactory(RoomModule module,
      Provider<RoomAppDatabase> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public PhotoRequestDao get() {
    return providesPhotoStatusDao(module, dbProvider.get());
  }

  public static RoomModule_ProvidesPhotoStatusDaoFactory create(RoomModule module,
      Provider<RoomAppDatabase> dbProvider) {
    return new RoomModule_ProvidesPhotoStatusDaoFactory(module, dbProvider);
  }

  /**
   * The module result passes through checkNotNullFromProvides, which throws a NullPointerException
   * if it is null, so an absent DAO fails right here.
   */
  public static PhotoRequestDao providesPhotoStatusDao(RoomModule instance,
      RoomAppDatabase db) {
    return Preconditions.checkNotNullFromProvides(instance.providesPhotoStatusDao(db));
  }
}
