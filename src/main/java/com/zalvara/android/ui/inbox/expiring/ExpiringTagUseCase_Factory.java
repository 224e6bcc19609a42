/*
 * Builds ExpiringTagUseCase around a single ExpiringInterestCase, the same type the view model
 * factory requests. It resolves the provider anew on each get() call and passes the result to
 * newInstance().
 */
package com.zalvara.android.ui.inbox.expiring;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ExpiringTagUseCase_Factory implements Factory<ExpiringTagUseCase> {
  private final Provider<ExpiringInterestCase> expiringInterestCaseProvider;

  public ExpiringTagUseCase_Factory(Provider<ExpiringInterestCase> expiringInterestCaseProvider) {
    this.expiringInterestCaseProvider = expiringInterestCaseProvider;
  }

  @Override
  public ExpiringTagUseCase get() {
    return newInstance(expiringInterestCaseProvider.get());
  }

  public static ExpiringTagUseCase_Factory create(
      Provider<ExpiringInterestCase> expiringInterestCaseProvider) {
    return new ExpiringTagUseCase_Factory(expiringInterestCaseProvider);
  }

  /**
   * For callers that already hold an ExpiringInterestCase and need no provider.
   */
  public static ExpiringTagUseCase newInstance(ExpiringInterestCase expiringInterestCase) {
    return new ExpiringTagUseCase(expiringInterestCase);
  }
}
