package app.di.misc

import app.chat.block.ProfileViewModelContract
import relationship.RelationshipRepository

/**
 * The payments' repository PaymentRepositoryFactory builds, from the relationship repository and
 * the profile contract.
 */
class PaymentRepository(
    val relationshipRepository: RelationshipRepository,
    val profileViewModelContract: ProfileViewModelContract
)
