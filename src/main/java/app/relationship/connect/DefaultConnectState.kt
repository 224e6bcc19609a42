/*
 * A connect state that carries only the user's draft message text.
 */
package app.relationship.connect

data class DefaultConnectState(val draftMessage: String): ConnectState() {
}
