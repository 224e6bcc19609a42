package com.zalvara.android.model.profile.menu

import app.inbox.InboxDesignCase
import com.zalvara.android.model.relationship.RelationshipModel
import com.zalvara.android.model.relationship.RelationshipStatus
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket
import foc.FocUseCase

/**
 * The menu of an inbox card: as [OptionMachineDefault], except that a received interest is not
 * declined from the menu in the redesigned inbox (variant B), whose card has its own decline
 * button.
 */
class OptionMachineInbox(
    relationshipModel: RelationshipModel,
    experimentProfileCard: ExperimentBucket,
    whatsappCtaExperiment: ExperimentBucket,
    focUsecase: FocUseCase,
    private val inboxDesignCase: InboxDesignCase
) : ProfileOptionMachine() {

    private val defaultMachine =
        OptionMachineDefault(relationshipModel, experimentProfileCard, whatsappCtaExperiment, focUsecase)

    override fun getOptions(relationshipStatus: RelationshipStatus): List<ProfileMenu> {
        val options = defaultMachine.getOptions(relationshipStatus)
        return if (relationshipStatus == RelationshipStatus.PROFILE_CONTACTED && inboxDesignCase.isVariantB()) {
            options.filterNot { it.action == "decline" }
        } else options
    }
}
