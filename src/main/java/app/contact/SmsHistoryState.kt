package app.contact

/**
 * The SMS texts already sent to a contact, newest first, shown under the contact details.
 */
data class SmsHistoryState(val smsHistory: List<SmsDetailsViewState>) : SmsViewState()
