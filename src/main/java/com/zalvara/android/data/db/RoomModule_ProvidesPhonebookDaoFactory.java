/*
 * Provides PhonebookDao to the graph. get() pulls a database from dbProvider and passes it to the
 * static providesPhonebookDao, which calls RoomModule.providesPhonebookDao on the stored module.
 */
package com.zalvara.android.data.db;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import phonebook.PhonebookDao;

import javax.inject.Provider;

public final class RoomModule_ProvidesPhonebookDaoFactory implements Factory<PhonebookDao> {
  private final RoomModule module;

  private final Provider<RoomAppDatabase> dbProvider;

  public RoomModule_ProvidesPhonebookDaoFactory(RoomModule module,
      Provider<RoomAppDatabase> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public PhonebookDao get() {
    return providesPhonebookDao(module, dbProvider.get());
  }

  public static RoomModule_ProvidesPhonebookDaoFactory create(RoomModule module,
      Provider<RoomAppDatabase> dbProvider) {
    return new RoomModule_ProvidesPhonebookDaoFactory(module, dbProvider);
  }

  /**
   * checkNotNullFromProvides throws a NullPointerException for a null module result instead of
   * letting it be injected.
   */
  public static PhonebookDao providesPhonebookDao(RoomModule instance, RoomAppDatabase db) {
    return Preconditions.checkNotNullFromProvides(instance.providesPhonebookDao(db));
  }
}
