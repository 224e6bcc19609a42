/*
 * Creates SearchRepository instances for Dagger by combining a LookupApiClient, AppExecutors and a
 * preference helper. create() stores the three providers, and they are read only inside get(),
 * which passes their current values to newInstance(). Each get() call constructs a new repository.
 */
package app.search.lookup;

import com.zalvara.android.data.preference.IPreferenceHelper;

import dagger.internal.Factory;

import executors.AppExecutors;

import javax.inject.Provider;

public final class PresenterFactory implements Factory<SearchRepository> {
  private final Provider<LookupApiClient> serviceProvider;

  private final Provider<AppExecutors> executorsProvider;

  private final Provider<IPreferenceHelper> helperProvider;

  public PresenterFactory(Provider<LookupApiClient> serviceProvider,
      Provider<AppExecutors> executorsProvider, Provider<IPreferenceHelper> helperProvider) {
    this.serviceProvider = serviceProvider;
    this.executorsProvider = executorsProvider;
    this.helperProvider = helperProvider;
  }

  @Override
  public SearchRepository get() {
    // The provider order follows newInstance's parameters (service, executors, helper); because
    // the three types differ, a swapped order would fail to compile.
    return newInstance(serviceProvider.get(), executorsProvider.get(), helperProvider.get());
  }

  public static PresenterFactory create(Provider<LookupApiClient> serviceProvider,
      Provider<AppExecutors> executorsProvider, Provider<IPreferenceHelper> helperProvider) {
    return new PresenterFactory(serviceProvider, executorsProvider, helperProvider);
  }

  /**
   * Static, so the repository can be built from ready values without creating a factory or any
   * providers.
   */
  public static SearchRepository newInstance(LookupApiClient service, AppExecutors executors,
      IPreferenceHelper helper) {
    return new SearchRepository(service, executors, helper);
  }
}
