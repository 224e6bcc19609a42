package app.di.kafka;

import com.zalvara.android.utils.tracking.snow_plow.SnowPlowKafkaTracker;

import dagger.internal.Factory;

import tz.a_2;

/**
 * Produces a new InboxKafkaTracker each time.
 */
public final class InboxTrackerFactory implements Factory<InboxKafkaTracker> {
  private final a_2<SnowPlowKafkaTracker> trackerProvider;

  public InboxTrackerFactory(a_2<SnowPlowKafkaTracker> trackerProvider) {
                this.trackerProvider = trackerProvider;
              }

  public static InboxTrackerFactory create(a_2<SnowPlowKafkaTracker> tracker) {
                return new InboxTrackerFactory(tracker);
              }

  public static InboxKafkaTracker newInstance(SnowPlowKafkaTracker tracker) {
                return new InboxKafkaTracker(tracker);
              }

  @Override
  public InboxKafkaTracker get() {
    // The tracker provider is read on every call, and its result is wrapped in a fresh
    // InboxKafkaTracker.
    return newInstance(trackerProvider.get());
  }
}
