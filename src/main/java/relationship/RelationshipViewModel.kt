package relationship

import app.relationship.state.RelationshipPresenter

/**
 * The relationship state holder of a profile screen (connect, accept, remind...).
 */
typealias RelationshipViewModel = RelationshipPresenter
