package com.zalvara.android.ui.inbox.expiring

import javax.inject.Named
import app.inbox.InboxDesignCase
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket
import javax.inject.Inject

/**
 * The expiring-interest experiment: bucket B shows when a received request is about to expire
 * (tags, headings, the expiring listing).
 */
class ExpiringInterestCase @Inject constructor(
    @Named("expiringInterest") private val experimentExpiringInterestBucket: ExperimentBucket,
    private val inboxDesignCase: InboxDesignCase
) {
    fun showUIForExpiring(): Boolean = experimentExpiringInterestBucket == ExperimentBucket.B

    /** Accept-all on the expiring listing comes with the new inbox design. */
    fun isAcceptAllEnabled(): Boolean = showUIForExpiring() && inboxDesignCase.isVariantB()

    fun getBucket(): ExperimentBucket = experimentExpiringInterestBucket
}
