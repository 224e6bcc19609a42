package com.zalvara.android.model.relationship

import javax.inject.Inject

/** [IDateProvider] on the system clock. */
class DateProvider @Inject constructor() : IDateProvider {
    override val currentTimestamp: Long
        get() = System.currentTimeMillis() / 1000
}
