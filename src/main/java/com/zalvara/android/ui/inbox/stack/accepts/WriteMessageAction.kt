/*
 * Describes a write-message call to action on an accepted profile. It holds the target profile,
 * whether messaging is allowed, premium status and two experiment buckets that default to A.
 */
package com.zalvara.android.ui.inbox.stack.accepts

import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket

data class WriteMessageAction(
    val profileId: String,
    val canCommunicate: Boolean,
    val isCurrentPremiumUser: Boolean = false,
    val writeMessageExperiment: ExperimentBucket = ExperimentBucket.A,
    val whatsappExperiment: ExperimentBucket = ExperimentBucket.A,
) : AcceptedCtaAction()
