package com.zalvara.android.ui.number_verification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.android.gms.auth.api.phone.SmsRetriever

/** Reads the OTP (its first run of four or more digits) from the SMS the SMS Retriever hands on. */
class SmsBroadcastReciever(
    private val onOtpReceived: (String) -> Unit,
    private val onTimeout: () -> Unit,
    private val onError: () -> Unit
) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent?.action != SmsRetriever.SMS_RETRIEVED_ACTION) return
        val message = intent.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE)
        if (message == null) onTimeout()
        else Regex("\\d{4,}").find(message)?.let { onOtpReceived(it.value) } ?: onError()
    }
}
