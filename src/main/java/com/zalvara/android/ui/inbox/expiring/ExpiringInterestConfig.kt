package com.zalvara.android.ui.inbox.expiring

/** The expiring-interest config: how many received requests expire soon. */
data class ExpiringInterestConfig(val expiring_soon: Int = 0)
