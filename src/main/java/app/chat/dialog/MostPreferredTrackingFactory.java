/*
 * Builds a MostPreferredTracking from three providers. The providers are stored at construction
 * and are only read when get() is called. Each get() asks every provider for its value and passes
 * them, in the same order, to the static newInstance, which calls the constructor directly.
 */
package app.chat.dialog;

import com.zalvara.android.data.preference.IPreferenceHelper;
import com.zalvara.android.repo.counts.CountLocalProvider;
import com.zalvara.android.tracking.MostPreferredTracking;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MostPreferredTrackingFactory implements Factory<MostPreferredTracking> {
  private final Provider<IPreferenceHelper> preferenceHelperProvider;

  /**
   * Holds a CountLocalProvider, despite the repository wording of the name, and it is passed as
   * the second constructor argument.
   */
  private final Provider<CountLocalProvider> countsRepositoryProvider;

  private final Provider<PreferenceTracker> trackerProvider;

  public MostPreferredTrackingFactory(Provider<IPreferenceHelper> preferenceHelperProvider,
      Provider<CountLocalProvider> countsRepositoryProvider,
      Provider<PreferenceTracker> trackerProvider) {
                this.preferenceHelperProvider = preferenceHelperProvider;
                this.countsRepositoryProvider = countsRepositoryProvider;
                this.trackerProvider = trackerProvider;
              }

  /**
   * Static entry point that only wraps the constructor. Callers that already hold resolved values
   * can use newInstance instead and skip the providers.
   */
  public static MostPreferredTrackingFactory create(
      Provider<IPreferenceHelper> preferenceHelperProvider,
      Provider<CountLocalProvider> countsRepositoryProvider,
      Provider<PreferenceTracker> trackerProvider) {
                return new MostPreferredTrackingFactory(preferenceHelperProvider, countsRepositoryProvider, trackerProvider);
              }

  public static MostPreferredTracking newInstance(IPreferenceHelper preferenceHelper,
      CountLocalProvider countsRepository, PreferenceTracker tracker) {
                return new MostPreferredTracking(preferenceHelper, countsRepository, tracker);
              }

  @Override
  public MostPreferredTracking get() {
    // The three providers are read afresh on each call, so whether the parts are shared depends on
    // how each provider is scoped, not on this class.
    return newInstance(preferenceHelperProvider.get(), countsRepositoryProvider.get(), trackerProvider.get());
  }
}
