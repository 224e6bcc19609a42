/*
 * Pairs an SMS text with its date string; it is not itself an SmsViewState.
 */
package app.contact

data class SmsDetailsViewState(private val sms: String, private val date: String) {

    fun getDate(): String {
        return date
    }

    fun getSms(): String {
        return sms
    }

}
