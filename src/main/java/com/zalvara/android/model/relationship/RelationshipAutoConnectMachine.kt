package com.zalvara.android.model.relationship

import javax.inject.Inject

/** Which relationships a bulk connect moves on, and by which action: only a not-contacted one, by a connect. */
class RelationshipAutoConnectMachine @Inject constructor() {
    fun canConnect(status: RelationshipStatus): Boolean = status == RelationshipStatus.NOT_CONTACTED

    fun getAction(status: RelationshipStatus): ACTIONS = ACTIONS.CONNECT
}
