/*
 * Forwards a profile carried by a broadcast to a callback that cancels or deletes it in the UI. It
 * acts only on the action string below, matched without regard to case, and calls the callback
 * only when the profile extra is present.
 */
package com.zalvara.android.ui.inbox.stack

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.zalvara.android.data.network.models.MiniProfileData

class ProfileActionBroadcastReceiver(private val cancelOrDeleteProfile : (MiniProfileData) -> Unit) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // to update the action ui
        if ("udpdate_action_ui".equals(intent.action, ignoreCase = true)) {
            // Gives null when the extra is missing, so the callback is skipped; an extra of
            // another type throws ClassCastException.
            val updateAction = intent.getSerializableExtra("profile_cancelled_action") as MiniProfileData?
            if(updateAction != null){
               cancelOrDeleteProfile(updateAction)
            }
        }
    }
}
