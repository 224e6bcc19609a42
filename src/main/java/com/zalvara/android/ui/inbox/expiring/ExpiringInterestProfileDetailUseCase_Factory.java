/*
 * Supplies ExpiringInterestProfileDetailUseCase instances that wrap an IExpiringInterestRepo.
 * get() resolves the repo provider on each call and passes the result to newInstance(), which
 * constructs a new use case.
 */
package com.zalvara.android.ui.inbox.expiring;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ExpiringInterestProfileDetailUseCase_Factory implements Factory<ExpiringInterestProfileDetailUseCase> {
  private final Provider<IExpiringInterestRepo> expiringInterestRepoProvider;

  public ExpiringInterestProfileDetailUseCase_Factory(
      Provider<IExpiringInterestRepo> expiringInterestRepoProvider) {
    this.expiringInterestRepoProvider = expiringInterestRepoProvider;
  }

  @Override
  public ExpiringInterestProfileDetailUseCase get() {
    // Calling the provider here rather than in the constructor defers resolving the repo until a
    // use case is actually requested.
    return newInstance(expiringInterestRepoProvider.get());
  }

  public static ExpiringInterestProfileDetailUseCase_Factory create(
      Provider<IExpiringInterestRepo> expiringInterestRepoProvider) {
    return new ExpiringInterestProfileDetailUseCase_Factory(expiringInterestRepoProvider);
  }

  public static ExpiringInterestProfileDetailUseCase newInstance(
      IExpiringInterestRepo expiringInterestRepo) {
    return new ExpiringInterestProfileDetailUseCase(expiringInterestRepo);
  }
}
