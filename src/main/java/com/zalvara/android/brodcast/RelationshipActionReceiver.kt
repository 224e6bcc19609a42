package com.zalvara.android.brodcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.chat.dialog.EventJourney
import com.zalvara.android.model.relationship.MetaKey
import com.zalvara.android.model.relationship.RelationshipModel

/**
 * Carries out relationship actions sent from notifications (accept, decline, connect, remind) for
 * the profile in the "profile_id" extra, without confirmation dialogs. The model is set by
 * injection before the receiver gets broadcasts; without it, or without a profile id, nothing
 * happens.
 */
class RelationshipActionReceiver : BroadcastReceiver() {

    @JvmField
    var relationshipModel: RelationshipModel? = null

    override fun onReceive(context: Context, intent: Intent) {
        val model = relationshipModel ?: return
        val profileId = intent.getStringExtra(EXTRA_PROFILE_ID)?.takeIf { it.isNotBlank() } ?: return
        model.skipConfirmations(true)
        model.setProfileId(profileId)
        model.setMetaKey(MetaKey(EventJourney(source = SOURCE), profileId = profileId))
        when (intent.action) {
            ACTION_ACCEPT -> model.accept()
            ACTION_DECLINE -> model.decline()
            ACTION_CONNECT -> model.connect()
            ACTION_REMIND -> model.remind()
        }
    }

    companion object {
        const val ACTION_ACCEPT = "com.zalvara.android.relationship.ACCEPT"
        const val ACTION_DECLINE = "com.zalvara.android.relationship.DECLINE"
        const val ACTION_CONNECT = "com.zalvara.android.relationship.CONNECT"
        const val ACTION_REMIND = "com.zalvara.android.relationship.REMIND"
        const val EXTRA_PROFILE_ID = "profile_id"
        private const val SOURCE = "notification"
    }
}
