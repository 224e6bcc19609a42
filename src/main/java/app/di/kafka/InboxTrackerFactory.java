/*
 * Builds an InboxKafkaTracker from a SnowPlowKafkaTracker provider. get() reads the provider on
 * each call and passes the value to newInstance, which calls the constructor directly.
 */
package app.di.kafka;

import com.zalvara.android.utils.tracking.snow_plow.SnowPlowKafkaTracker;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InboxTrackerFactory implements Factory<InboxKafkaTracker> {
  private final Provider<SnowPlowKafkaTracker> trackerProvider;

  public InboxTrackerFactory(Provider<SnowPlowKafkaTracker> trackerProvider) {
                this.trackerProvider = trackerProvider;
              }

  public static InboxTrackerFactory create(Provider<SnowPlowKafkaTracker> tracker) {
                return new InboxTrackerFactory(tracker);
              }

  public static InboxKafkaTracker newInstance(SnowPlowKafkaTracker tracker) {
                return new InboxKafkaTracker(tracker);
              }

  @Override
  public InboxKafkaTracker get() {
    // Every call creates a new InboxKafkaTracker. Whether the wrapped SnowPlowKafkaTracker is
    // shared depends on how its provider is scoped.
    return newInstance(trackerProvider.get());
  }
}
