package com.zalvara.android.ui.profile.detail.data

/**
 * A text message the member sent to a contact: the text and when it was sent (epoch millis).
 */
data class SmsDetails(
    private val sms: String = "",
    private val time: Long = 0L
) {

    fun getSms(): String = sms

    fun getTime(): Long = time
}
