package app.di.kafka;

import com.zalvara.android.utils.tracking.snow_plow.SnowPlowKafkaTracker;

import dagger.internal.Factory;

import tz.a_2;

/**
 * Produces a new ProfileKafkaTracker each time.
 */
public final class ProfileTrackerFactory implements Factory<ProfileKafkaTracker> {
  private final a_2<SnowPlowKafkaTracker> trackerProvider;

  public ProfileTrackerFactory(a_2<SnowPlowKafkaTracker> trackerProvider) {
                this.trackerProvider = trackerProvider;
              }

  public static ProfileTrackerFactory create(a_2<SnowPlowKafkaTracker> tracker) {
                return new ProfileTrackerFactory(tracker);
              }

  public static ProfileKafkaTracker newInstance(SnowPlowKafkaTracker tracker) {
                return new ProfileKafkaTracker(tracker);
              }

  @Override
  public ProfileKafkaTracker get() {
    // The tracker provider is read on every call, and its result is wrapped in a fresh
    // ProfileKafkaTracker.
    return newInstance(trackerProvider.get());
  }
}
