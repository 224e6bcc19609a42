/*
 * Dagger factory for InboxEmptyNavigationUseCase. It holds a provider for the CountLocalProvider
 * it needs. On get it builds a new use case around a value taken from that provider. newInstance
 * builds one directly from a value already in hand.
 */
package com.zalvara.android.ui.inbox.stack;

import com.zalvara.android.repo.counts.CountLocalProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InboxEmptyNavigationUseCase_Factory implements Factory<InboxEmptyNavigationUseCase> {
  private final Provider<CountLocalProvider> profileCountRepoProvider;

  public InboxEmptyNavigationUseCase_Factory(
      Provider<CountLocalProvider> profileCountRepoProvider) {
    this.profileCountRepoProvider = profileCountRepoProvider;
  }

  @Override
  public InboxEmptyNavigationUseCase get() {
    // Nothing is cached here. Each get() call asks the provider again and returns a new use case.
    return newInstance(profileCountRepoProvider.get());
  }

  public static InboxEmptyNavigationUseCase_Factory create(
      Provider<CountLocalProvider> profileCountRepoProvider) {
    return new InboxEmptyNavigationUseCase_Factory(profileCountRepoProvider);
  }

  public static InboxEmptyNavigationUseCase newInstance(CountLocalProvider profileCountRepo) {
    return new InboxEmptyNavigationUseCase(profileCountRepo);
  }
}
