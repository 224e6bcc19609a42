package com.zalvara.android.ui.main

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.telephony.TelephonyManager

/** Hears the phone's own calls: [onCallStarted] when one rings or is taken, [onCallEnded] when it ends. */
class PhoneCallListener(
    private val onCallStarted: () -> Unit,
    private val onCallEnded: () -> Unit
) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        when (intent.getStringExtra(TelephonyManager.EXTRA_STATE)) {
            TelephonyManager.EXTRA_STATE_RINGING, TelephonyManager.EXTRA_STATE_OFFHOOK -> onCallStarted()
            TelephonyManager.EXTRA_STATE_IDLE -> onCallEnded()
        }
    }
}
