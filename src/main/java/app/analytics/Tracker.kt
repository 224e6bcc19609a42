package app.analytics

import app.tracking.Helper
import com.zalvara.android.utils.tracking.snow_plow.SnowPlowKafkaTracker

/**
 * The app's analytics tracker: events go to the Kafka-backed SnowPlow tracker, enriched with the
 * device and member details the [helper] knows. Built by the app module's provideTracker.
 */
class Tracker(
    val kafkaTracker: SnowPlowKafkaTracker,
    val helper: Helper
)
