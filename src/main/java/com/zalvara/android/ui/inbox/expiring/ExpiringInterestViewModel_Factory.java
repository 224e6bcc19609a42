/*
 * Creates ExpiringInterestViewModel from ExpiringInterestUseCase, ExpiringInterestCase and
 * AppPreferenceHelper, all of which are built by the factories beside it. Each get() resolves the
 * three providers and constructs a new view model. Whether the use case and case are reused across
 * view models depends on the providers given to create() or the constructor.
 */
package com.zalvara.android.ui.inbox.expiring;

import com.zalvara.android.data.preference.AppPreferenceHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ExpiringInterestViewModel_Factory implements Factory<ExpiringInterestViewModel> {
  private final Provider<ExpiringInterestUseCase> useCaseProvider;

  private final Provider<ExpiringInterestCase> expiringInterestCaseProvider;

  private final Provider<AppPreferenceHelper> appPreferenceHelperProvider;

  public ExpiringInterestViewModel_Factory(Provider<ExpiringInterestUseCase> useCaseProvider,
      Provider<ExpiringInterestCase> expiringInterestCaseProvider,
      Provider<AppPreferenceHelper> appPreferenceHelperProvider) {
    this.useCaseProvider = useCaseProvider;
    this.expiringInterestCaseProvider = expiringInterestCaseProvider;
    this.appPreferenceHelperProvider = appPreferenceHelperProvider;
  }

  @Override
  public ExpiringInterestViewModel get() {
    // The preference helper here is the concrete AppPreferenceHelper, unlike the IPreferenceHelper
    // interface taken by ExpiringInterestUseCase. A provider bound only to the interface would not
    // satisfy this factory.
    return newInstance(useCaseProvider.get(), expiringInterestCaseProvider.get(), appPreferenceHelperProvider.get());
  }

  public static ExpiringInterestViewModel_Factory create(
      Provider<ExpiringInterestUseCase> useCaseProvider,
      Provider<ExpiringInterestCase> expiringInterestCaseProvider,
      Provider<AppPreferenceHelper> appPreferenceHelperProvider) {
    return new ExpiringInterestViewModel_Factory(useCaseProvider, expiringInterestCaseProvider, appPreferenceHelperProvider);
  }

  public static ExpiringInterestViewModel newInstance(ExpiringInterestUseCase useCase,
      ExpiringInterestCase expiringInterestCase, AppPreferenceHelper appPreferenceHelper) {
    return new ExpiringInterestViewModel(useCase, expiringInterestCase, appPreferenceHelper);
  }
}
