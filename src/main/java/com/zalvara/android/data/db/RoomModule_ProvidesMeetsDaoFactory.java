/*
 * Supplies MeetsDao by asking dbProvider for a database on each get() and passing it to
 * RoomModule.providesMeetsDao through the static providesMeetsDao helper.
 */
package com.zalvara.android.data.db;

import com.zalvara.android.ui.chat.meet_tab.MeetsDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RoomModule_ProvidesMeetsDaoFactory implements Factory<MeetsDao> {
  private final RoomModule module;

  private final Provider<RoomAppDatabase> dbProvider;

  public RoomModule_ProvidesMeetsDaoFactory(RoomModule module,
      Provider<RoomAppDatabase> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public MeetsDao get() {
    return providesMeetsDao(module, dbProvider.get());
  }

  public static RoomModule_ProvidesMeetsDaoFactory create(RoomModule module,
      Provider<RoomAppDatabase> dbProvider) {
    return new RoomModule_ProvidesMeetsDaoFactory(module, dbProvider);
  }

  /**
   * checkNotNullFromProvides guarantees a non-null MeetsDao by throwing a NullPointerException
   * when the module method returns null.
   */
  public static MeetsDao providesMeetsDao(RoomModule instance, RoomAppDatabase db) {
    return Preconditions.checkNotNullFromProvides(instance.providesMeetsDao(db));
  }
}
