package com.zalvara.android.utils.tracking

/**
 * The generic project tracking the tracking module binds (to [ProjectTracking]); the screens
 * inject ProjectTracking itself.
 */
interface IProjectTracking
