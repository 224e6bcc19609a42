package app.chat.dialog;

import com.zalvara.android.data.preference.IPreferenceHelper;
import com.zalvara.android.repo.counts.CountLocalProvider;
import com.zalvara.android.tracking.MostPreferredTracking;

import dagger.internal.Factory;

import tz.a_2;

/**
 * Builds MostPreferredTracking from preference, counts and tracker providers. A new instance comes
 * back on every get().
 */
public final class MostPreferredTrackingFactory implements Factory<MostPreferredTracking> {
  private final a_2<IPreferenceHelper> preferenceHelperProvider;

  private final a_2<CountLocalProvider> countsRepositoryProvider;

  private final a_2<PreferenceTracker> trackerProvider;

  public MostPreferredTrackingFactory(a_2<IPreferenceHelper> preferenceHelperProvider,
      a_2<CountLocalProvider> countsRepositoryProvider,
      a_2<PreferenceTracker> trackerProvider) {
                this.preferenceHelperProvider = preferenceHelperProvider;
                this.countsRepositoryProvider = countsRepositoryProvider;
                this.trackerProvider = trackerProvider;
              }

  public static MostPreferredTrackingFactory create(
      a_2<IPreferenceHelper> preferenceHelperProvider,
      a_2<CountLocalProvider> countsRepositoryProvider,
      a_2<PreferenceTracker> trackerProvider) {
                return new MostPreferredTrackingFactory(preferenceHelperProvider, countsRepositoryProvider, trackerProvider);
              }

  public static MostPreferredTracking newInstance(IPreferenceHelper preferenceHelper,
      CountLocalProvider countsRepository, PreferenceTracker tracker) {
                return new MostPreferredTracking(preferenceHelper, countsRepository, tracker);
              }

  @Override
  public MostPreferredTracking get() {
    // Arguments are positional and must keep MostPreferredTracking's constructor order: preference
    // helper, counts provider, then tracker.
    return newInstance(preferenceHelperProvider.get(), countsRepositoryProvider.get(), trackerProvider.get());
  }
}
