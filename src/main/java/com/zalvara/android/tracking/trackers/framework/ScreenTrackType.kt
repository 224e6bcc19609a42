package com.zalvara.android.tracking.trackers.framework

/** What happened to a tracked screen. */
enum class ScreenTrackType { CREATED, RESUMED, PAUSED, DESTROYED }
