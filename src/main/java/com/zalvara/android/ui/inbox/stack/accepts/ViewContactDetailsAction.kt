/*
 * Action carrying a profile id, whether communication is allowed, the viewer's premium flag (false
 * by default) and an experiment bucket (A by default). As a data class, two actions with equal
 * fields are equal.
 */
package com.zalvara.android.ui.inbox.stack.accepts

import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket

data class ViewContactDetailsAction(val profileId:String,
                                    val canCommunicate: Boolean,
                                    val isCurrentPremiumUser: Boolean = false,
                                    val whatsappExperiment: ExperimentBucket = ExperimentBucket.A): AcceptedCtaAction()
