/*
 * Assembles ExpiringInterestRepo from seven collaborators: a profile detail repo, request and
 * expiring-interest API clients, a preference helper, a paging store, a CacheProto and a coroutine
 * dispatcher. The constructor only keeps the seven providers. get() resolves all of them in one
 * pass and hands the values to newInstance(), which calls the repo constructor. Callers that
 * already hold the objects can call newInstance() directly and skip the providers.
 */
package com.zalvara.android.ui.inbox.expiring;

import app.di.ProfileDetailRepo;

import com.zalvara.android.data.network.soa_api.inbox.IExpiringInterestAPI;
import com.zalvara.android.data.network.soa_api.request.RequestAPI;
import com.zalvara.android.data.preference.AppPreferenceHelper;

import dagger.internal.Factory;

import tracking.CacheProto;

import kotlinx.coroutines.CoroutineDispatcher;

import javax.inject.Provider;

import app.di.ProfilePagingStore;

public final class ExpiringInterestRepo_Factory implements Factory<ExpiringInterestRepo> {
  private final Provider<ProfileDetailRepo> profileDetailRepoProvider;

  private final Provider<RequestAPI> requestAPIProvider;

  private final Provider<AppPreferenceHelper> preferenceHelperProvider;

  private final Provider<IExpiringInterestAPI> expiringApiProvider;

  private final Provider<ProfilePagingStore> pageRepoProvider;

  /**
   * Named falconUsecasesProvider but typed CacheProto. The same name carries through to the
   * newInstance() parameter, so keep type and position in step when editing either.
   */
  private final Provider<CacheProto> falconUsecasesProvider;

  private final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  public ExpiringInterestRepo_Factory(Provider<ProfileDetailRepo> profileDetailRepoProvider,
      Provider<RequestAPI> requestAPIProvider,
      Provider<AppPreferenceHelper> preferenceHelperProvider,
      Provider<IExpiringInterestAPI> expiringApiProvider,
      Provider<ProfilePagingStore> pageRepoProvider, Provider<CacheProto> falconUsecasesProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    this.profileDetailRepoProvider = profileDetailRepoProvider;
    this.requestAPIProvider = requestAPIProvider;
    this.preferenceHelperProvider = preferenceHelperProvider;
    this.expiringApiProvider = expiringApiProvider;
    this.pageRepoProvider = pageRepoProvider;
    this.falconUsecasesProvider = falconUsecasesProvider;
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
  }

  @Override
  public ExpiringInterestRepo get() {
    // Each provider is called exactly once per get(), in constructor-parameter order. All seven
    // parameter types are distinct, so an accidental reordering of these arguments fails to
    // compile rather than passing the wrong object.
    return newInstance(profileDetailRepoProvider.get(), requestAPIProvider.get(), preferenceHelperProvider.get(), expiringApiProvider.get(), pageRepoProvider.get(), falconUsecasesProvider.get(), coroutineDispatcherProvider.get());
  }

  public static ExpiringInterestRepo_Factory create(
      Provider<ProfileDetailRepo> profileDetailRepoProvider,
      Provider<RequestAPI> requestAPIProvider,
      Provider<AppPreferenceHelper> preferenceHelperProvider,
      Provider<IExpiringInterestAPI> expiringApiProvider,
      Provider<ProfilePagingStore> pageRepoProvider, Provider<CacheProto> falconUsecasesProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    return new ExpiringInterestRepo_Factory(profileDetailRepoProvider, requestAPIProvider, preferenceHelperProvider, expiringApiProvider, pageRepoProvider, falconUsecasesProvider, coroutineDispatcherProvider);
  }

  /**
   * The coroutine dispatcher is passed in rather than chosen here, so a caller can supply any
   * dispatcher, for example in a test.
   */
  public static ExpiringInterestRepo newInstance(ProfileDetailRepo profileDetailRepo,
      RequestAPI requestAPI, AppPreferenceHelper preferenceHelper, IExpiringInterestAPI expiringApi,
      ProfilePagingStore pageRepo, CacheProto falconUsecases,
      CoroutineDispatcher coroutineDispatcher) {
    return new ExpiringInterestRepo(profileDetailRepo, requestAPI, preferenceHelper, expiringApi, pageRepo, falconUsecases, coroutineDispatcher);
  }
}
