/*
 * Produces an ErrorLabelMappingDao for injection. get() fetches a RoomAppDatabase from dbProvider
 * and passes it, with the stored module, to the static providesErrorLabelMapper, which calls the
 * module method of the same name.
 */
package com.zalvara.android.data.db;

import com.zalvara.android.data.Dao.ErrorLabelMappingDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RoomModule_ProvidesErrorLabelMapperFactory implements Factory<ErrorLabelMappingDao> {
  private final RoomModule module;

  private final Provider<RoomAppDatabase> dbProvider;

  public RoomModule_ProvidesErrorLabelMapperFactory(RoomModule module,
      Provider<RoomAppDatabase> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public ErrorLabelMappingDao get() {
    return providesErrorLabelMapper(module, dbProvider.get());
  }

  public static RoomModule_ProvidesErrorLabelMapperFactory create(RoomModule module,
      Provider<RoomAppDatabase> dbProvider) {
    return new RoomModule_ProvidesErrorLabelMapperFactory(module, dbProvider);
  }

  /**
   * Wrapping the result in checkNotNullFromProvides turns a null return from the module into an
   * immediate NullPointerException, so a missing DAO fails at injection time instead of later at
   * first use.
   */
  public static ErrorLabelMappingDao providesErrorLabelMapper(RoomModule instance,
      RoomAppDatabase db) {
    return Preconditions.checkNotNullFromProvides(instance.providesErrorLabelMapper(db));
  }
}
