package com.zalvara.android.model.relationship

/**
 * A premium member connects: the view lets the member confirm (and edit) the connect [message],
 * then reports the choice to [callback].
 */
data class PremiumConnect(val message: String, val callback: IConnectCallback) : RelationshipEvents()
