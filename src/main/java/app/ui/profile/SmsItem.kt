package app.ui.profile

/**
 * A navigation request of the profile pager, posted to the screen and cleared (null) once
 * handled.
 */
sealed class SmsItem
