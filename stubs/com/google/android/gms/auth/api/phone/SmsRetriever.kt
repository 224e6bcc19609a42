/*
 * Stand-in for Google Play services' SMS Retriever (com.google.android.gms.auth.api.phone):
 * no SMS is read here; starting the retriever succeeds at once, and a test delivers an SMS by
 * broadcasting SMS_RETRIEVED_ACTION with the message under EXTRA_SMS_MESSAGE.
 */
package com.google.android.gms.auth.api.phone

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

object SmsRetriever {
    const val SMS_RETRIEVED_ACTION = "com.google.android.gms.auth.api.phone.SMS_RETRIEVED"
    const val EXTRA_SMS_MESSAGE = "com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE"

    @JvmStatic
    fun getClient(context: Context): SmsRetrieverClient = SmsRetrieverClient()
}

class SmsRetrieverClient {
    fun startSmsRetriever(): Task<Void> = Tasks.forResult(null)
}
