package com.zalvara.android.tracking

/**
 * How the app was opened: from the launcher ([DIRECT]), a notification or a deep link.
 */
enum class LaunchType { DIRECT, NOTIFICATION, DEEPLINK }
