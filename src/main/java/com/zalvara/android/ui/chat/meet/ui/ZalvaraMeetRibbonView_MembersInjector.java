package com.zalvara.android.ui.chat.meet.ui;

import com.zalvara.android.ui.chat.meet.IZalvaraMeetManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Gives ZalvaraMeetRibbonView its meet manager. The field is assigned only when injectMembers runs,
 * so view code must not read it before then.
 */
public final class ZalvaraMeetRibbonView_MembersInjector implements MembersInjector<ZalvaraMeetRibbonView> {
  private final Provider<IZalvaraMeetManager> zalvaraMeetManagerProvider;

  public ZalvaraMeetRibbonView_MembersInjector(
      Provider<IZalvaraMeetManager> zalvaraMeetManagerProvider) {
    this.zalvaraMeetManagerProvider = zalvaraMeetManagerProvider;
  }

  @Override
  public void injectMembers(ZalvaraMeetRibbonView instance) {
    injectZalvaraMeetManager(instance, zalvaraMeetManagerProvider.get());
  }

  public static MembersInjector<ZalvaraMeetRibbonView> create(
      Provider<IZalvaraMeetManager> zalvaraMeetManagerProvider) {
    return new ZalvaraMeetRibbonView_MembersInjector(zalvaraMeetManagerProvider);
  }

  /**
   * Direct field write, so zalvaraMeetManager must not become private.
   */
  public static void injectZalvaraMeetManager(ZalvaraMeetRibbonView instance,
      IZalvaraMeetManager zalvaraMeetManager) {
    instance.zalvaraMeetManager = zalvaraMeetManager;
  }
}
