/*
 * A Dagger factory that wraps the tracker from its provider in a new AchievementTracker. get
 * resolves the provider on each call and newInstance builds the wrapper, so each call yields a
 * separate AchievementTracker.
 */
package app.di.achievement;

import com.zalvara.android.utils.tracking.snow_plow.SnowPlowKafkaTracker;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class TrackerFactory implements Factory<AchievementTracker> {
  private final Provider<SnowPlowKafkaTracker> trackerProvider;

  public TrackerFactory(Provider<SnowPlowKafkaTracker> trackerProvider) {
    this.trackerProvider = trackerProvider;
  }

  @Override
  public AchievementTracker get() {
    return newInstance(trackerProvider.get());
  }

  public static TrackerFactory create(Provider<SnowPlowKafkaTracker> trackerProvider) {
    return new TrackerFactory(trackerProvider);
  }

  public static AchievementTracker newInstance(SnowPlowKafkaTracker tracker) {
    return new AchievementTracker(tracker);
  }
}
