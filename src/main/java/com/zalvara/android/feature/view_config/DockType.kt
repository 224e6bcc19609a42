package com.zalvara.android.feature.view_config

/**
 * A dock of the home screen that the server's view config turns on or off; [id] is its id there.
 * The docks come with the screens that show them.
 */
enum class DockType(val id: String)
