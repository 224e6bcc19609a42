/*
 * Builds StackInboxRepo objects from six providers. get() asks each provider for one value, in the
 * repository constructor's parameter order, and passes the values to newInstance, which calls the
 * StackInboxRepo constructor. Every get() therefore yields a new repository object, and its
 * dependencies are whatever the providers return at that moment. newInstance can also be called
 * directly with ready values, skipping the providers.
 */
package com.zalvara.android.ui.inbox.stack;

import app.di.ProfileDetailRepo;
import app.di.ProfileRepository;

import com.zalvara.android.data.preference.IPreferenceHelper;
import com.zalvara.android.repo.counts.CountLocalProvider;

import dagger.internal.Factory;

import kotlinx.coroutines.CoroutineDispatcher;

import javax.inject.Provider;

/**
 * Its only state is the six final providers, so one factory can serve any number of get() calls.
 */
public final class StackInboxRepo_Factory implements Factory<StackInboxRepo> {
  private final Provider<IPreferenceHelper> preferenceHelperProvider;

  private final Provider<ProfileDetailRepo> profileDetailRepoProvider;

  private final Provider<ProfileRepository> profileRepoProvider;

  private final Provider<QRActionApi> qrActionApiProvider;

  private final Provider<CountLocalProvider> countRepoProvider;

  private final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  /**
   * Every parameter has a different type, so misordered arguments fail to compile; QRActionApi is
   * in this package, so it needs no import.
   */
  public StackInboxRepo_Factory(Provider<IPreferenceHelper> preferenceHelperProvider,
      Provider<ProfileDetailRepo> profileDetailRepoProvider,
      Provider<ProfileRepository> profileRepoProvider, Provider<QRActionApi> qrActionApiProvider,
      Provider<CountLocalProvider> countRepoProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    this.preferenceHelperProvider = preferenceHelperProvider;
    this.profileDetailRepoProvider = profileDetailRepoProvider;
    this.profileRepoProvider = profileRepoProvider;
    this.qrActionApiProvider = qrActionApiProvider;
    this.countRepoProvider = countRepoProvider;
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
  }

  /**
   * Forwards to the constructor and returns the concrete factory type, so callers can reach
   * newInstance and get() without a cast.
   */
  public static StackInboxRepo_Factory create(
      Provider<IPreferenceHelper> preferenceHelperProvider,
      Provider<ProfileDetailRepo> profileDetailRepoProvider,
      Provider<ProfileRepository> profileRepoProvider, Provider<QRActionApi> qrActionApiProvider,
      Provider<CountLocalProvider> countRepoProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    return new StackInboxRepo_Factory(preferenceHelperProvider, profileDetailRepoProvider, profileRepoProvider, qrActionApiProvider, countRepoProvider, coroutineDispatcherProvider);
  }

  public static StackInboxRepo newInstance(IPreferenceHelper preferenceHelper,
      ProfileDetailRepo profileDetailRepo, ProfileRepository profileRepo, QRActionApi qrActionApi,
      CountLocalProvider countRepo, CoroutineDispatcher coroutineDispatcher) {
    return new StackInboxRepo(preferenceHelper, profileDetailRepo, profileRepo, qrActionApi, countRepo, coroutineDispatcher);
  }

  /**
   * Does not cache its result: two calls build two repositories and call every provider twice. If
   * any provider throws, no repository is built.
   */
  @Override
  public StackInboxRepo get() {
    return newInstance(preferenceHelperProvider.get(), profileDetailRepoProvider.get(), profileRepoProvider.get(), qrActionApiProvider.get(), countRepoProvider.get(), coroutineDispatcherProvider.get());
  }
}
