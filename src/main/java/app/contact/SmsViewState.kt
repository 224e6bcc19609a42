/*
 * Sealed base for recent-SMS states; NoSmsViewState is its data-free case.
 */
package app.contact

sealed class SmsViewState {

}
