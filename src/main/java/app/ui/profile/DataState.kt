package app.ui.profile

/**
 * Navigation carrying the data of the last successful action; an empty [data] resets the
 * navigation.
 */
data class DataState(val data: String?) : SmsItem()
