package app.di.kafka

import com.zalvara.android.utils.tracking.snow_plow.SnowPlowKafkaTracker

/**
 * Inbox events to the Kafka (Snowplow) collector.
 */
class InboxKafkaTracker(private val tracker: SnowPlowKafkaTracker)
