/*
 * Produces the InboxDataDao binding by handing a database from dbProvider to
 * RoomModule.providesInvitationDataDao. The static create method and the static
 * providesInvitationDataDao let the wiring code build the factory, or compute the value, without
 * extra state.
 */
package com.zalvara.android.data.db;

import com.zalvara.android.ui.profile.detail.data.inbox.dao.InboxDataDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RoomModule_ProvidesInvitationDataDaoFactory implements Factory<InboxDataDao> {
  private final RoomModule module;

  private final Provider<RoomAppDatabase> dbProvider;

  public RoomModule_ProvidesInvitationDataDaoFactory(RoomModule module,
      Provider<RoomAppDatabase> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public InboxDataDao get() {
    return providesInvitationDataDao(module, dbProvider.get());
  }

  public static RoomModule_ProvidesInvitationDataDaoFactory create(RoomModule module,
      Provider<RoomAppDatabase> dbProvider) {
    return new RoomModule_ProvidesInvitationDataDaoFactory(module, dbProvider);
  }

  /**
   * A null from the module method is rejected with a NullPointerException here, so the injected
   * InboxDataDao is never null.
   */
  public static InboxDataDao providesInvitationDataDao(RoomModule instance,
      RoomAppDatabase db) {
    return Preconditions.checkNotNullFromProvides(instance.providesInvitationDataDao(db));
  }
}
