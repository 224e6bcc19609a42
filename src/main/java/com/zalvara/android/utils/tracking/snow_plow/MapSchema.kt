package com.zalvara.android.utils.tracking.snow_plow

/** The Iglu URI of this schema's Snowplow events. */
fun Schema.mapSchema(): String = "iglu:com.zalvara/$name/jsonschema/1-0-0"
