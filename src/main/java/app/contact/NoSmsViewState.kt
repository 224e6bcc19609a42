/*
 * Data-free singleton case of SmsViewState, matched by type or identity.
 */
package app.contact

object NoSmsViewState : SmsViewState() {

}
