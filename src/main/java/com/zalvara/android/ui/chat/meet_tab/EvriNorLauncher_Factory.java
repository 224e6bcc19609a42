package com.zalvara.android.ui.chat.meet_tab;

import com.zalvara.android.ui.relationship.views.EvriNorType;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get() creates a new EvriNorLauncher using whatever EvriNorType the provider
 * returns at that call. MeetsFragment receives one through injectEvriNorLauncher.
 */
public final class EvriNorLauncher_Factory implements Factory<EvriNorLauncher> {
  private final Provider<EvriNorType> evriNorTypeProvider;

  public EvriNorLauncher_Factory(Provider<EvriNorType> evriNorTypeProvider) {
    this.evriNorTypeProvider = evriNorTypeProvider;
  }

  @Override
  public EvriNorLauncher get() {
    return newInstance(evriNorTypeProvider.get());
  }

  public static EvriNorLauncher_Factory create(
      Provider<EvriNorType> evriNorTypeProvider) {
    return new EvriNorLauncher_Factory(evriNorTypeProvider);
  }

  public static EvriNorLauncher newInstance(EvriNorType evriNorType) {
    return new EvriNorLauncher(evriNorType);
  }
}
