/*
 * Produces ExpiringInterestUseCase from the expiring-interest repo, a preference helper, a
 * LocalAutoConnectUsecase and a CacheHandler. Resolving the LocalAutoConnectUsecase provider may
 * in turn construct that object and its five dependencies. get() resolves the four providers on
 * every call. create() and newInstance() are the static entry points for wrapping providers or
 * constructing directly.
 */
package com.zalvara.android.ui.inbox.expiring;

import com.zalvara.android.data.preference.IPreferenceHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.cache.handler.CacheHandler;

public final class ExpiringInterestUseCase_Factory implements Factory<ExpiringInterestUseCase> {
  private final Provider<IExpiringInterestRepo> repoProvider;

  private final Provider<IPreferenceHelper> preferenceHelperProvider;

  private final Provider<LocalAutoConnectUsecase> localAutoConnectUsecaseProvider;

  /**
   * Typed CacheHandler though named androidCacheUsecaseProvider. The name is kept for the matching
   * newInstance() parameter.
   */
  private final Provider<CacheHandler> androidCacheUsecaseProvider;

  public ExpiringInterestUseCase_Factory(Provider<IExpiringInterestRepo> repoProvider,
      Provider<IPreferenceHelper> preferenceHelperProvider,
      Provider<LocalAutoConnectUsecase> localAutoConnectUsecaseProvider,
      Provider<CacheHandler> androidCacheUsecaseProvider) {
    this.repoProvider = repoProvider;
    this.preferenceHelperProvider = preferenceHelperProvider;
    this.localAutoConnectUsecaseProvider = localAutoConnectUsecaseProvider;
    this.androidCacheUsecaseProvider = androidCacheUsecaseProvider;
  }

  @Override
  public ExpiringInterestUseCase get() {
    // Argument order is repo, preference helper, auto-connect use case, cache handler. It must
    // match the ExpiringInterestUseCase constructor.
    return newInstance(repoProvider.get(), preferenceHelperProvider.get(), localAutoConnectUsecaseProvider.get(), androidCacheUsecaseProvider.get());
  }

  public static ExpiringInterestUseCase_Factory create(Provider<IExpiringInterestRepo> repoProvider,
      Provider<IPreferenceHelper> preferenceHelperProvider,
      Provider<LocalAutoConnectUsecase> localAutoConnectUsecaseProvider,
      Provider<CacheHandler> androidCacheUsecaseProvider) {
    return new ExpiringInterestUseCase_Factory(repoProvider, preferenceHelperProvider, localAutoConnectUsecaseProvider, androidCacheUsecaseProvider);
  }

  public static ExpiringInterestUseCase newInstance(IExpiringInterestRepo repo,
      IPreferenceHelper preferenceHelper, LocalAutoConnectUsecase localAutoConnectUsecase,
      CacheHandler androidCacheUsecase) {
    return new ExpiringInterestUseCase(repo, preferenceHelper, localAutoConnectUsecase, androidCacheUsecase);
  }
}
