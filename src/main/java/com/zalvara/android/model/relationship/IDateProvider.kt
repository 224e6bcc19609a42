package com.zalvara.android.model.relationship

/** The current time, as seconds since the epoch (a seam for tests). */
interface IDateProvider {
    val currentTimestamp: Long
}
