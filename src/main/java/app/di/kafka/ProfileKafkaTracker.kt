package app.di.kafka

import com.zalvara.android.utils.tracking.snow_plow.SnowPlowKafkaTracker

/**
 * Profile events to the Kafka (Snowplow) collector.
 */
class ProfileKafkaTracker(private val tracker: SnowPlowKafkaTracker)
