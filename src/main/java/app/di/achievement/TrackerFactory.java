package app.di.achievement;

import com.zalvara.android.utils.tracking.snow_plow.SnowPlowKafkaTracker;

import dagger.internal.Factory;
import tz.a_2;

/**
 * Each get() wraps the provided SnowPlowKafkaTracker in a new AchievementTracker, unless the
 * component caches it through scoping.
 */
public final class TrackerFactory implements Factory<AchievementTracker> {
  private final a_2<SnowPlowKafkaTracker> trackerProvider;

  public TrackerFactory(a_2<SnowPlowKafkaTracker> trackerProvider) {
    this.trackerProvider = trackerProvider;
  }

  @Override
  public AchievementTracker get() {
    return newInstance(trackerProvider.get());
  }

  public static TrackerFactory create(a_2<SnowPlowKafkaTracker> trackerProvider) {
    return new TrackerFactory(trackerProvider);
  }

  public static AchievementTracker newInstance(SnowPlowKafkaTracker tracker) {
    return new AchievementTracker(tracker);
  }
}
