/*
 * Dagger factory that builds an InterestTracker from a batch SnowPlow tracker, a realtime SnowPlow
 * tracker and the app preference helper. create() only stores the three providers. get() resolves
 * each one and passes the results to newInstance(), which calls the constructor, so every get()
 * returns a new InterestTracker holding whatever instances the providers hand back.
 */
package app.data.profiles;

import com.zalvara.android.data.preference.AppPreferenceHelper;
import com.zalvara.android.utils.tracking.snow_plow.SnowPlowBatchTracker;
import com.zalvara.android.utils.tracking.snow_plow.SnowPlowRealtimeTracker;

import javax.inject.Provider;

public final class TrackerFactory implements dagger.internal.Factory<InterestTracker> {
  private final Provider<SnowPlowBatchTracker> batchTrackerProvider;
  private final Provider<SnowPlowRealtimeTracker> realtimeTrackerProvider;
  private final Provider<AppPreferenceHelper> preferenceHelperProvider;

  public TrackerFactory(
      Provider<SnowPlowBatchTracker> batchTrackerProvider, Provider<SnowPlowRealtimeTracker> realtimeTrackerProvider, Provider<AppPreferenceHelper> preferenceHelperProvider) {
      this.batchTrackerProvider = batchTrackerProvider;
      this.realtimeTrackerProvider = realtimeTrackerProvider;
      this.preferenceHelperProvider = preferenceHelperProvider;
  }

  @Override
  public InterestTracker get() {
    return newInstance(batchTrackerProvider.get(), realtimeTrackerProvider.get(), preferenceHelperProvider.get());
  }

  public static TrackerFactory create(
      Provider<SnowPlowBatchTracker> batchTrackerProvider, Provider<SnowPlowRealtimeTracker> realtimeTrackerProvider, Provider<AppPreferenceHelper> preferenceHelperProvider) {
    return new TrackerFactory(batchTrackerProvider, realtimeTrackerProvider, preferenceHelperProvider);
  }

  /**
   * Passes the arguments to the constructor in the same order: batch, then realtime, then
   * preferences. Code outside Dagger can use this to build a tracker from ready instances without
   * providers.
   */
  public static InterestTracker newInstance(SnowPlowBatchTracker batchTracker, SnowPlowRealtimeTracker realtimeTracker, AppPreferenceHelper preferenceHelper) {
    return new InterestTracker(batchTracker, realtimeTracker, preferenceHelper);
  }
}
