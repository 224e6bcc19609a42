/*
 * Builds a ProfileKafkaTracker from a SnowPlowKafkaTracker provider. get() resolves the provider
 * on each call and passes the value to newInstance, which calls the constructor directly.
 */
package app.di.kafka;

import com.zalvara.android.utils.tracking.snow_plow.SnowPlowKafkaTracker;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProfileTrackerFactory implements Factory<ProfileKafkaTracker> {
  private final Provider<SnowPlowKafkaTracker> trackerProvider;

  public ProfileTrackerFactory(Provider<SnowPlowKafkaTracker> trackerProvider) {
                this.trackerProvider = trackerProvider;
              }

  public static ProfileTrackerFactory create(Provider<SnowPlowKafkaTracker> tracker) {
                return new ProfileTrackerFactory(tracker);
              }

  public static ProfileKafkaTracker newInstance(SnowPlowKafkaTracker tracker) {
                return new ProfileKafkaTracker(tracker);
              }

  @Override
  public ProfileKafkaTracker get() {
    // A new ProfileKafkaTracker is returned each time. Whether the SnowPlowKafkaTracker is shared
    // depends on the scope of its provider.
    return newInstance(trackerProvider.get());
  }
}
